/*
 * Sets out a query of the user's houses whose Presenter and Model methods take no parameters
 * beyond the listener, and whose View receives a SelecterHouseBean on success or a failure call.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.home.model.SelecterHouseModel;

public interface SelecterHouseContract {
    interface Model{
        void queryUserHouseModel(SelecterHouseModel.onUserHouseListener userHouseListener);
    }
    interface View extends IBaseView{
        void setUserHouseDataSuccess(SelecterHouseBean datas);
        void setUserHouseDataFail();
    }
    interface Presenter extends IBasePresenter{
        void queryUserHouse();
    }
}
