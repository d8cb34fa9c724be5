/*
 * Fetches the type list without any request body. attach creates a ReportTypeModel, and
 * requestPropertyType asks it for the types. The listener gives the view either a ReportTypeBean
 * or a failure. detach clears the model, after which requestPropertyType does nothing until
 * attach.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.ReportTypeBean;
import com.fentato.zexinlejia.home.contract.ReportTypeContract;
import com.fentato.zexinlejia.home.model.ReportTypeModel;

/**
 * 报修类型
 */

public class ReportTypePresenter extends BasePresenter<ReportTypeContract.View> implements ReportTypeContract.Presenter {

    private ReportTypeModel model;
    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new ReportTypeModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }

    @Override
    public void requestPropertyType() {
        if (model != null) {
            // The answer is passed on only if getView() returns a view when the callback runs.
            model.requestPropertyTypeModel(new ReportTypeModel.onAddPropertyTypeListener() {
                @Override
                public void onClickSuccess(ReportTypeBean loginBean) {
                    if (getView() != null) {
                        getView().setPropertyTypeSuccess(loginBean);
                    }
                }

                @Override
                public void onClickFail() {
                    if (getView() != null) {
                        getView().setPropertyTypeFail();
                    }
                }
            });
        }
    }
}
