/*
 * Submits a repair report. attach creates a ReportRepairModel, requestReportRepair sends the
 * request body through it, and the listener reports a ReportRepairBean or a failure to the view.
 * detach nulls the model, so requests are ignored until attach runs again.
 */
package com.fentato.zexinlejia.home.presenter;

import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.ReportRepairBean;
import com.fentato.zexinlejia.home.contract.ReportRepairContract;
import com.fentato.zexinlejia.home.model.ReportRepairModel;

import okhttp3.RequestBody;

/**
 * 报修
 */

public class ReportRepairPresenter extends BasePresenter<ReportRepairContract.View> implements ReportRepairContract.Presenter {

    private ReportRepairModel model;
    @Override
    public void attach(IBaseView view) {
        super.attach(view);
        model = new ReportRepairModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }

    @Override
    public void requestReportRepair(RequestBody requestBody) {
        if (model != null) {
            // LoginSuccess and LoginFail are the model's two callbacks for this request. Each
            // passes its outcome to the view only while getView() is non-null.
            model.requestReportRepairModel(requestBody, new ReportRepairModel.OnReportRepairListener() {
                @Override
                public void LoginSuccess(ReportRepairBean object) {
                    //报修成功
                    if (getView() != null) {
                        getView().setReportRepairSuccess(object);
                    }
                }

                @Override
                public void LoginFail() {
                    //报修失败
                    if (getView() != null) {
                        getView().setReportRepairFail();
                    }
                }
            });
        }
    }
}
