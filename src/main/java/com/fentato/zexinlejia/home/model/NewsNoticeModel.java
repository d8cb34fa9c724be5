/*
 * Requests the news center list asynchronously through queryNewsList, the same service call the
 * home page news request uses, and passes the NewsNoticeBean result to a listener. A success code
 * with non-null datas goes to onClickSuccess, a "999" code clears the session and opens login with
 * no callback, and anything else, transport errors included, goes to onClickFail.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.contract.NewsNoticeContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsNoticeModel implements NewsNoticeContract.Model {

    //新闻中心
    @Override
    public void requestNewsModel(RequestBody body, final onNewsNoticeClickListener listener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryNewsList(body).enqueue(new Callback<ZXCustomBean<NewsNoticeBean>>() {
            @Override
            public void onResponse(Call<ZXCustomBean<NewsNoticeBean>> call, Response<ZXCustomBean<NewsNoticeBean>> response) {
                // Conditions run left to right, so body and datas are checked before getCode; the
                // success code with null datas is treated as failure.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                    NewsNoticeBean datas = response.body().getDatas();
                    listener.onClickSuccess(datas);
                } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")) {
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(MyApplication.getContext());
                } else {
                    listener.onClickFail();
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean<NewsNoticeBean>> call, Throwable t) {
                // Any thrown network or conversion error ends here.
                listener.onClickFail();
            }
        });
    }

    public interface onNewsNoticeClickListener {
        void onClickSuccess(NewsNoticeBean datas);

        void onClickFail();
    }

}
