/*
 * Loads a news item's detail and sends a like for it through the shared Retrofit service, each
 * asynchronously via enqueue. Both callbacks follow one decision pattern: success on the server's
 * success code, a "999" code that clears the session and opens login without notifying the
 * listener, and failure for everything else, transport errors included. The detail request is
 * built from a parameter map and hands over only datas; the like request takes a prepared body and
 * hands over the whole response bean.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.NewsDetailBean;
import com.fentato.zexinlejia.home.contract.NewsDetailsContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailModel implements NewsDetailsContract.Model {
    //新闻详情接口
    @Override
    public void requestNewsDetailModel(Map<String, String> params, final onNewsDetailOneClickListener listener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryNewsDetail(params).enqueue(new Callback<ZXCustomBean<NewsDetailBean>>() {
            @Override
            public void onResponse(Call<ZXCustomBean<NewsDetailBean>> call, Response<ZXCustomBean<NewsDetailBean>> response) {
                // Detail counts as success only when datas is present as well as the success code;
                // the null checks come first, so getCode is never read from a null body.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                    NewsDetailBean datas = response.body().getDatas();
                    listener.onClickSuccess(datas);
                } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")) {
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(MyApplication.getContext());
                } else {
                    listener.onClickFail();
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean<NewsDetailBean>> call, Throwable t) {
                // Transport and conversion errors report failure the same way as a rejected reply.
                listener.onClickFail();
                t.toString();
            }
        });
    }

    //新闻点赞
    @Override
    public void requestMessageLike(RequestBody body, final onNewsDetailClickListener listener) {
        // Declared with the raw ZXCustomBean type; only the code of the reply is inspected.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryMessageLike(body).enqueue(new Callback<ZXCustomBean>() {
            @Override
            public void onResponse(Call<ZXCustomBean> call, Response<ZXCustomBean> response) {
                // Unlike the detail call, datas is not required here; the success code alone is
                // enough.
                if (response.isSuccessful() && response.body() != null && response.body().getCode().equals(Constant.CODE)) {
                    ZXCustomBean bean = response.body();
                    // The whole body is passed on, so the caller gets the full reply rather than
                    // just datas.
                    listener.onClickSuccess(bean);
                } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")) {
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(MyApplication.getContext());
                } else {
                    listener.onClickFail();
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean> call, Throwable t) {
                listener.onClickFail();
            }
        });
    }


    /**
     * Callbacks for the like request.
     */
    public interface onNewsDetailClickListener {
        void onClickSuccess(ZXCustomBean bean);

        void onClickFail();
    }

    /**
     * Callbacks for the detail request; the two interfaces differ only in the success payload
     * type.
     */
    public interface onNewsDetailOneClickListener {
        void onClickSuccess(NewsDetailBean datas);

        void onClickFail();
    }

}
