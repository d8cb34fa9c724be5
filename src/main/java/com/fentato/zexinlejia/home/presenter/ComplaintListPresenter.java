/*
 * Fetches the complaint list for its view. attach creates a ComplaintListModel, and
 * requestComplaintList hands the request body to it with a listener. The listener passes the
 * DatasBean, or a failure signal, back to the view. detach drops the model, so requests made
 * before attach or after detach do nothing.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.ComplaintListBean;
import com.fentato.zexinlejia.home.contract.ComplaintListContract;
import com.fentato.zexinlejia.home.model.ComplaintListModel;

import okhttp3.RequestBody;

/**
 * 投诉列表
 */

public class ComplaintListPresenter extends BasePresenter<ComplaintListContract.View> implements ComplaintListContract.Presenter {

    private ComplaintListModel model;

    @Override
    public void attach(IBaseView view) {
        //先调用父类的attach方法进行绑定
        super.attach(view);
        //完成Model的初始化
        model = new ComplaintListModel();
    }

    @Override
    public void detach() {
        super.detach();
        // Once the model is null, the check in requestComplaintList turns every call into a no-op
        // until attach runs again.
        model = null;
    }

    @Override
    public void requestComplaintList(RequestBody body) {
        if (model != null) {
            // The listener reads getView() when the answer arrives, not when the request is made.
            // A result that comes back while getView() returns null is dropped.
            model.requestComplaintListModel(body, new ComplaintListModel.onComplaintListListener() {
                @Override
                public void onComplaintListSuccess(ComplaintListBean.DatasBean datasBean) {
                    //获取投诉列表成功
                    if (getView() != null) {
                        getView().setComplaintListSuccess(datasBean);
                    }
                }

                @Override
                public void onComplaintListFail() {
                    //获取投诉列表失败
                    if (getView() != null) {
                        getView().setComplaintListFail();
                    }
                }
            });
        }
    }
}
