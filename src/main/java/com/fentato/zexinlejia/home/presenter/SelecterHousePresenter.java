/*
 * Loads the houses linked to the current user through SelecterHouseModel and passes a
 * SelecterHouseBean or a failure to the view. queryUserHouse sends no parameters, so how the user
 * is identified is up to the model; it relies on model being set, which holds between attach and
 * detach.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.home.contract.SelecterHouseContract;
import com.fentato.zexinlejia.home.model.SelecterHouseModel;

public class SelecterHousePresenter extends BasePresenter<SelecterHouseContract.View>
        implements SelecterHouseContract.Presenter {

    private SelecterHouseModel model;

    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new SelecterHouseModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }


    @Override
    public void queryUserHouse() {
        model.queryUserHouseModel(new SelecterHouseModel.onUserHouseListener() {

            @Override
            public void userHouseSuccess(SelecterHouseBean datasBean) {
                // Skips delivery if the view was detached before the model answered.
                if (getView() != null) {
                    getView().setUserHouseDataSuccess(datasBean);
                }
            }

            @Override
            public void userHouseFail() {
                if (getView() != null) {
                    getView().setUserHouseDataFail();
                }
            }
        });
    }
}
