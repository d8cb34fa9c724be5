/*
 * Submits a new complaint through a ComplaintModel that is created on attach and dropped on
 * detach. The complaint carries the picked media, the text and maId, and the view is then told
 * whether the submission succeeded or failed. addComplaint does not test the model for null, so it
 * must only be called between attach and detach.
 */
package com.fentato.zexinlejia.home.presenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBaseView;
import com.fentato.zexinlejia.home.contract.ComplaintContract;
import com.fentato.zexinlejia.home.model.ComplaintModel;

import java.util.List;

/**
 * 添加投诉
 */

public class ComplaintPresenter extends BasePresenter<ComplaintContract.View> implements ComplaintContract.Presenter {

    private ComplaintModel model;

    @Override
    public void attach(IBaseView view) {
        //先调用父类的attach方法进行绑定
        super.attach(view);
        //完成Model的初始化
        model = new ComplaintModel();
    }

    @Override
    public void detach() {
        super.detach();
        model = null;
    }


    @Override
    public void addComplaint(List<LocalMedia> localMedia,String content,int maId) {
        // Each callback looks up the view when it is delivered and skips the update if getView()
        // returns null at that moment.
        model.addComplaintModel(localMedia,content,maId,new ComplaintModel.onComplaintClickListener() {
            @Override
            public void onClickSuccess() {
                //添加投诉成功
                if (getView() != null) {
                    getView().setAddComplaintSuccess();
                }
            }

            @Override
            public void onClickFail() {
                //添加投诉失败
                if (getView() != null) {
                    getView().setAddComplaintFail();
                }
            }
        });
    }
}
