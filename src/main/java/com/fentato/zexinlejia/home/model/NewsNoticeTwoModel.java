/*
 * Requests a notice list through queryNewsList, the same call the news center and home page news
 * requests use, so this request differs from those only by the body the caller passes in. The
 * reply is sorted the same way: success code with datas to onClickSuccess, "999" to session
 * cleanup and the login screen with no callback, and everything else to onClickFail.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.contract.NewsNoticeTwoContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsNoticeTwoModel implements NewsNoticeTwoContract.Model {

    @Override
    public void requestNoticeModel(RequestBody body, final onNoticeClickListener listener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryNewsList(body).enqueue(new Callback<ZXCustomBean<NewsNoticeBean>>() {
            @Override
            public void onResponse(Call<ZXCustomBean<NewsNoticeBean>> call, Response<ZXCustomBean<NewsNoticeBean>> response) {
                // Example: HTTP 200 whose code matches Constant.CODE but whose datas is null falls
                // through both branches to onClickFail.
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
                listener.onClickFail();
            }
        });
    }

    /**
     * Callbacks for requestNoticeModel; at most one runs per request.
     */
    public interface onNoticeClickListener {
        void onClickSuccess(NewsNoticeBean datas);

        void onClickFail();
    }

}
