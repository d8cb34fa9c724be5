/*
 * Fetches the home news list asynchronously through the shared Retrofit service and reports to a
 * listener. A reply with the success code and non-null datas calls onClickSuccess with those
 * datas, a "999" code clears the session and opens login with no callback, and every other reply
 * or transport error calls onClickFail.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.NewsListBean;
import com.fentato.zexinlejia.home.contract.NewsListContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListModel implements NewsListContract.Model {


    @Override
    public void requestNewsListModel(RequestBody body, final onNewsListClickListener listener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryHomeNewsList(body).enqueue(new Callback<ZXCustomBean<NewsListBean>>() {
            @Override
            public void onResponse(Call<ZXCustomBean<NewsListBean>> call, Response<ZXCustomBean<NewsListBean>> response) {
                // A success code with null datas fails this test and, not being "999", reaches
                // onClickFail.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                    listener.onClickSuccess(response.body().getDatas());
                } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")) {
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(MyApplication.getContext());
                } else {
                    listener.onClickFail();
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean<NewsListBean>> call, Throwable t) {
                // Called for network or response-conversion errors, where no HTTP reply was read.
                listener.onClickFail();
            }
        });
    }

    /**
     * Only one of its methods runs per request, and none when the code is "999".
     */
    public interface onNewsListClickListener {
        void onClickSuccess(NewsListBean datas);

        void onClickFail();
    }

}
