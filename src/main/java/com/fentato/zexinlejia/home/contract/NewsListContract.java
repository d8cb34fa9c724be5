/*
 * Sets out a single news list request: the Presenter takes a prebuilt OkHttp request body, and the
 * Model answers through NewsListModel's listener so the View gets a NewsListBean or a failure
 * call.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.NewsListBean;
import com.fentato.zexinlejia.home.model.NewsListModel;

import okhttp3.RequestBody;

public interface NewsListContract {
    interface Model{
        void requestNewsListModel(RequestBody requestBody, NewsListModel.onNewsListClickListener onNewsListClickListener);
    }
    interface View extends IBaseView{
        void setNewsListSuccess(NewsListBean bean);
        void setNewsListFail();
    }
    interface Presenter extends IBasePresenter{
        void requestNewsList(RequestBody requestBody);
    }
}
