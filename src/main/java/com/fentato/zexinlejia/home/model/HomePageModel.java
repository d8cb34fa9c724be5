/*
 * Sends home-page requests through the shared Retrofit service, each asynchronously via enqueue,
 * so results arrive later in the callbacks. The banner request builds its own JSON body from three
 * ids, while the news request takes a body prepared by the caller. The news reply is sorted into
 * three outcomes: success with data, a "999" code that clears the session and opens the login
 * screen without calling the listener, and failure for every other reply or transport error.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.google.gson.Gson;
import com.fentato.zexinlejia.base.BaseModel;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.BannerBean;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.contract.HomePageContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePageModel extends BaseModel implements HomePageContract.Model {

    //轮播图
    @Override
    public void queryBannerModel(String user_id, String user_type, String project_id, final onBannerListener listener) {
        // The keys are the JSON field names sent to the banner endpoint; Gson turns the map into a
        // flat JSON object with these three fields.
        HashMap map = new HashMap<>();
        map.put("project_id", project_id);
        map.put("user_id", user_id);
        map.put("user_type", user_type);
        String s = new Gson().toJson(map);
        // The string is encoded as UTF-8, matching the charset declared in the media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBanner(body).enqueue(new Callback<ZXCustomBean<BannerBean>>() {
            @Override
            public void onResponse(Call<ZXCustomBean<BannerBean>> call, Response<ZXCustomBean<BannerBean>> response) {
                // the listener is not notified here
                if (response.isSuccessful() && response.body() != null) {
                    response.body().getCode().equals(Constant.CODE);
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean<BannerBean>> call, Throwable t) {
                t.toString();
            }
        });
    }

    //新闻资讯
    @Override
    public void requestNewsModel(RequestBody body, final onNewsListener listener) {
        // Unlike the banner request, the body arrives ready-made, so its fields are decided by the
        // caller.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryNewsList(body).enqueue(new Callback<ZXCustomBean<NewsNoticeBean>>() {
            @Override
            public void onResponse(Call<ZXCustomBean<NewsNoticeBean>> call, Response<ZXCustomBean<NewsNoticeBean>> response) {
                // Short-circuit order matters: the body is confirmed non-null before getDatas and
                // getCode are read, and a success code with null datas does not count as success.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)) {
                    NewsNoticeBean datas = response.body().getDatas();
                    listener.newsSuccess(datas);
                } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")) {
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(MyApplication.getContext());
                } else {
                    // Covers non-2xx HTTP, a missing body and any other code, including a success
                    // code whose datas is null.
                    listener.newsFail();
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean<NewsNoticeBean>> call, Throwable t) {
                // Network errors, timeouts and response-conversion errors end here, so no HTTP
                // reply was read.
                listener.newsFail();
            }
        });
    }

    /**
     * Callback pair for requestNewsModel; exactly one runs per request, except when the code is
     * "999", where none does.
     */
    public interface onNewsListener {
        void newsSuccess(NewsNoticeBean list);

        void newsFail();
    }

    /**
     * Callback pair declared for the banner request, with the success side taking the banner
     * entries as a list.
     */
    public interface onBannerListener {
        void bannerSuccess(List<BannerBean.DatasBean> list);

        void bannerFail();
    }
}
