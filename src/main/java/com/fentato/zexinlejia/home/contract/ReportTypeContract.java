/*
 * Groups the view, presenter and model interfaces for loading the type list. The request takes no
 * parameters. The model answers through ReportTypeModel's listener, and the view gets either the
 * whole ReportTypeBean or a bare failure call.
 */
package com.fentato.zexinlejia.home.contract;

import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.bean.ReportTypeBean;
import com.fentato.zexinlejia.home.model.ReportTypeModel;

public interface ReportTypeContract {


    interface View extends IBaseView{
        void setPropertyTypeSuccess(ReportTypeBean zxMsg);
        void setPropertyTypeFail();
    }

    interface Presenter extends IBasePresenter {
        void requestPropertyType();
    }

    interface Model{
        void requestPropertyTypeModel(ReportTypeModel.onAddPropertyTypeListener addPropertyTypeListener);
    }

}
