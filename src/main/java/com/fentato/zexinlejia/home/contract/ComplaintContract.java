/*
 * Groups the view, presenter and model interfaces for adding a complaint. The presenter and model
 * both take the selected media list, the complaint text and an int type. The model reports back
 * through ComplaintModel's listener, and neither of the view's two callbacks carries any data.
 */
package com.fentato.zexinlejia.home.contract;

import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.model.ComplaintModel;

import java.util.List;

public interface ComplaintContract {

    interface View extends IBaseView{
        void setAddComplaintSuccess();
        void setAddComplaintFail();
    }

    interface Presenter extends IBasePresenter {
        void addComplaint(List<LocalMedia> selectList, String eventReportContent, int type);
    }

    interface Model{
        /**
         * Takes the outcome listener as a parameter rather than returning a value, because the
         * submission finishes asynchronously.
         */
        void addComplaintModel(List<LocalMedia> partList, String eventReportContent, int type,
                               ComplaintModel.onComplaintClickListener complaintClickListener);
    }

}
