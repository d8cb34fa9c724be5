/*
 * Groups the view, presenter and model interfaces for querying bills from a caller-built
 * RequestBody. The view's success callback receives the whole BillListBean, and the model reports
 * through PropertyPayModel's own listener type.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.BillListBean;
import com.fentato.zexinlejia.home.model.PropertyPayModel;

import okhttp3.RequestBody;

public interface PropertyPayContract {

    interface View extends IBaseView{
        void setBillListSuccess(BillListBean zxMsg);
        void setBillListFail();
    }

    interface Presenter extends IBasePresenter {
        void requestBillList(RequestBody partList);
    }

    interface Model{
        /**
         * Bound to PropertyPayModel's nested listener, so an implementation must accept exactly
         * that type.
         */
        void requestBillListModel(RequestBody partList, PropertyPayModel.onPropertyPayClickListener payClickListener);
    }

}
