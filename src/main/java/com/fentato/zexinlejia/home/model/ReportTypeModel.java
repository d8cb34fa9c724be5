/*
 * Loads the type list over Retrofit with a request that takes no arguments. The reply falls into
 * one of three branches. A valid reply passes the whole ReportTypeBean to onClickSuccess. A code
 * "999" reply runs LogOutCleanUpUtils cleanUp and starts LoginActivity without notifying the
 * listener. Other replies and transport failures call onClickFail.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.ReportTypeBean;
import com.fentato.zexinlejia.home.contract.ReportTypeContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportTypeModel implements ReportTypeContract.Model {

    //获取投诉分类
    @Override
    public void requestPropertyTypeModel(onAddPropertyTypeListener addPropertyTypeListener) {
        // queryReportType takes no body, so every call sends the same request.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryReportType().enqueue(new Callback<ReportTypeBean>() {
            @Override
            public void onResponse(Call<ReportTypeBean> call, Response<ReportTypeBean> response) {
                // Short-circuit order matters: the body is checked for null before getDatas and
                // getCode are read. Success also needs a 2xx status and a code equal to
                // Constant.CODE.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas()!= null && response.body().getCode().equals(Constant.CODE)){

                    ReportTypeBean zxMsg = response.body();
                    addPropertyTypeListener.onClickSuccess(zxMsg);
                }else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")){
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(MyApplication.getContext());
                }else {
                    // Reached for non-2xx replies, a null body, null datas with a non-"999" code,
                    // or any other code.
                    addPropertyTypeListener.onClickFail();
                }
            }

            @Override
            public void onFailure(Call<ReportTypeBean> call, Throwable t) {
                // Transport errors and decoding exceptions reach the listener the same way as
                // rejected replies.
                addPropertyTypeListener.onClickFail();
            }
        });

    }

    /**
     * onClickSuccess receives the whole ReportTypeBean rather than just its datas, and onClickFail
     * carries no reason.
     */
    public interface onAddPropertyTypeListener {
        void onClickSuccess(ReportTypeBean zxMsg);
        void onClickFail();
    }

}
