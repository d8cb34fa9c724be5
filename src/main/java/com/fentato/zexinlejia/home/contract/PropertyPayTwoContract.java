/*
 * Has the same methods as PropertyPayContract, but its model is bound to PropertyPayTwoModel's
 * listener type. The two contracts' models therefore cannot be swapped, even though their method
 * names and bean types match.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.BillListBean;
import com.fentato.zexinlejia.home.model.PropertyPayTwoModel;

import okhttp3.RequestBody;

public interface PropertyPayTwoContract {

    interface View extends IBaseView{
        void setBillListSuccess(BillListBean zxMsg);
        void setBillListFail();
    }

    interface Presenter extends IBasePresenter {
        void requestBillList(RequestBody partList);
    }

    interface Model{
        void requestBillListModel(RequestBody partList, PropertyPayTwoModel.onPropertyPayClickListener payClickListener);
    }

}
