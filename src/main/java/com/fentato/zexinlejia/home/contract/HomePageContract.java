/*
 * Sets out the home page's Model, View and Presenter roles for two requests, a banner query and a
 * news request. The Presenter starts each request. The Model reports results through listener
 * types defined in HomePageModel. The View gets one success and one fail callback per request.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.BannerBean;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.model.HomePageModel;

import java.util.List;

import okhttp3.RequestBody;

public interface HomePageContract {
    interface Model{
        /**
         * The banner type and the start and end values are all passed as strings, and the result
         * comes back through the listener rather than a return value.
         */
        void queryBannerModel(String bannerType,String start,String end ,HomePageModel.onBannerListener onBannerListener);
        void requestNewsModel(RequestBody requestBody,HomePageModel.onNewsListener onNewsListener);
    }
    interface View extends IBaseView{
        void setQueryBannerSuccess(List<BannerBean.DatasBean> data);
        void setQueryBannerFail();
        /**
         * News success gets one DatasBean, while banner success gets a list of them.
         */
        void setNewsDataSuccess(NewsNoticeBean.DatasBean datas);
        void setNewsDataFail();
    }
    interface Presenter extends IBasePresenter{
        void queryBanner(String bannerType,String start,String end);
        void requestNews(RequestBody requestBody);
    }
}
