/*
 * Groups the view, presenter and model interfaces for querying the report-and-repair list from a
 * RequestBody. The model answers through ReportRepairModel.OnReportRepairListener, and on success
 * the whole ReportRepairBean reaches the view.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.ReportRepairBean;
import com.fentato.zexinlejia.home.model.ReportRepairModel;

import okhttp3.RequestBody;

public interface ReportRepairContract {

    interface View extends IBaseView{
        void setReportRepairSuccess(ReportRepairBean zxMsg);
        void setReportRepairFail();
    }

    interface Presenter extends IBasePresenter {
        void requestReportRepair(RequestBody partList);
    }

    interface Model{
        void requestReportRepairModel(RequestBody partList, ReportRepairModel.OnReportRepairListener loginListener);
    }

}
