/*
 * Loads the bill list through PropertyPayTwoContract and PropertyPayTwoModel. attach creates the
 * model, and requestBillList passes the request body on. Success, with a BillListBean, or failure
 * then goes to the view. After detach the model is null, so requestBillList sends nothing until
 * the next attach.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.BillListBean;
import com.fentato.zexinlejia.home.contract.PropertyPayTwoContract;
import com.fentato.zexinlejia.home.model.PropertyPayTwoModel;

import okhttp3.RequestBody;

/**
 * 缴费
 */

public class PropertyPayTwoPresenter extends BasePresenter<PropertyPayTwoContract.View> implements PropertyPayTwoContract.Presenter {

    private PropertyPayTwoModel model;
    @Override
    public void attach(IBaseView view) {
        //先调用父类的attach方法进行绑定
        super.attach(view);
        //完成Model的初始化
        model = new PropertyPayTwoModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }

    @Override
    public void requestBillList(RequestBody requestBody) {
        if (model != null) {
            // Each callback rechecks getView() because the answer arrives after the call has
            // returned; a null view means the result is skipped.
            model.requestBillListModel(requestBody, new PropertyPayTwoModel.onPropertyPayClickListener() {
                @Override
                public void onClickSuccess(BillListBean object) {
                    if (getView() != null) {
                        getView().setBillListSuccess(object);
                    }
                }

                @Override
                public void onClickFail() {
                    if (getView() != null) {
                        getView().setBillListFail();
                    }
                }
            });
        }
    }
}
