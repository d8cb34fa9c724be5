/*
 * Sets out a notice request shaped like the news one: a prebuilt request body goes to the Model,
 * and the View receives a NewsNoticeBean on success or a failure call, through
 * NewsNoticeTwoModel's listener.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
import com.fentato.zexinlejia.home.model.NewsNoticeTwoModel;

import okhttp3.RequestBody;

public interface NewsNoticeTwoContract {
    interface Model{
        void requestNoticeModel(RequestBody requestBody, NewsNoticeTwoModel.onNoticeClickListener onNoticeClickListener);
    }
    interface View extends IBaseView{
        void setNoticeDataSuccess(NewsNoticeBean datas);
        void setNoticeDataFail();
    }
    interface Presenter extends IBasePresenter{
        void requestNotice(RequestBody requestBody);
    }
}
