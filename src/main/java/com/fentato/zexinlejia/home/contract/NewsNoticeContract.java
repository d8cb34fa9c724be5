/*
 * Sets out a single news request: the Presenter passes a prebuilt request body to the Model, whose
 * NewsNoticeModel listener leads to the View receiving the whole NewsNoticeBean or a failure call.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.model.NewsNoticeModel;

import okhttp3.RequestBody;

public interface NewsNoticeContract {
    interface Model{
        void requestNewsModel(RequestBody requestBody, NewsNoticeModel.onNewsNoticeClickListener onNewsDetailClickListener);
    }
    interface View extends IBaseView{
        void setNewsDataSuccess(NewsNoticeBean datas);
        void setNewsDataFail();
    }
    interface Presenter extends IBasePresenter{
        void requestNews(RequestBody requestBody);
    }
}
