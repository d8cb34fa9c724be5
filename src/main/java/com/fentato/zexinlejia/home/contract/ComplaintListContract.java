/*
 * Groups the view, presenter and model interfaces for fetching the complaint list. The request is
 * a RequestBody the caller has already built. The model answers through ComplaintListModel's
 * listener, and the view's success callback receives only the DatasBean part of the response.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.ComplaintListBean;
import com.fentato.zexinlejia.home.model.ComplaintListModel;

import okhttp3.RequestBody;

public interface ComplaintListContract {

    interface View extends IBaseView{
        void setComplaintListSuccess(ComplaintListBean.DatasBean zxMsg);
        void setComplaintListFail();
    }

    interface Presenter extends IBasePresenter {
        void requestComplaintList(RequestBody partList);
    }

    interface Model{
        void requestComplaintListModel(RequestBody partList, ComplaintListModel.onComplaintListListener complaintClickListener);
    }

}
