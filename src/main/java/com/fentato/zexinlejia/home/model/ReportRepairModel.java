/*
 * Fetches the report-and-repair list over Retrofit from a caller-built RequestBody. Each reply
 * goes to one of three branches. A valid reply passes the whole ReportRepairBean to LoginSuccess.
 * A code "999" reply runs LogOutCleanUpUtils cleanUp and starts LoginActivity without notifying
 * the listener. Anything else, including transport failure, calls LoginFail.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.BaseModel;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.ReportRepairBean;
import com.fentato.zexinlejia.home.contract.ReportRepairContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportRepairModel extends BaseModel implements ReportRepairContract.Model {

    //查询报事报修列表
    @Override
    public void requestReportRepairModel(RequestBody partList, OnReportRepairListener loginListener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryReportList(partList).enqueue(new Callback<ReportRepairBean>() {
            @Override
            public void onResponse(Call<ReportRepairBean> call, Response<ReportRepairBean> response) {
                // Conditions are short-circuited, so getCode is only read once the body is known
                // to be non-null. Datas must also be non-null for this branch.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas()!= null && response.body().getCode().equals(Constant.CODE)){
                    loginListener.LoginSuccess(response.body());
                }else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")){
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(MyApplication.getContext());
                }else {
                    // Reached for non-2xx replies, a null body, or any other code. The listener
                    // cannot tell these cases apart.
                    loginListener.LoginFail();
                }
            }

            @Override
            public void onFailure(Call<ReportRepairBean> call, Throwable t) {
                // Network errors and decoding exceptions share the same failure call as rejected
                // replies.
                loginListener.LoginFail();
            }
        });
    }

    /**
     * LoginSuccess receives the whole ReportRepairBean of this query, and LoginFail carries no
     * reason.
     */
    public interface OnReportRepairListener {
        void LoginSuccess(ReportRepairBean datas);
        void LoginFail();
    }

}
