/*
 * Fetches the complaint list over Retrofit and turns the outcome into one of two listener calls.
 * The request body is sent as given. The call is enqueued, so the result arrives later in a
 * Retrofit callback, and on success only the datas part of the response is passed on.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.BaseModel;
import com.fentato.zexinlejia.home.bean.ComplaintListBean;
import com.fentato.zexinlejia.home.contract.ComplaintListContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintListModel extends BaseModel implements ComplaintListContract.Model {

    //投诉列表
    @Override
    public void requestComplaintListModel(RequestBody partList, onComplaintListListener complaintListListener) {
        // enqueue returns at once. For each request, either onResponse or onFailure runs, and each
        // path calls one listener method.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryComplaintList(partList).enqueue(new Callback<ComplaintListBean>() {
            @Override
            public void onResponse(Call<ComplaintListBean> call, Response<ComplaintListBean> response) {
                // Only a successful response with code "1" and non-null datas reaches the
                // success method. Every other response is reported as a failure.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas()!= null && response.body().getCode().equals(Constant.CODE)){
                    ComplaintListBean.DatasBean zxMsg = response.body().getDatas();
                    complaintListListener.onComplaintListSuccess(zxMsg);
                } else {
                    // Reached for a non-2xx status, a missing body, null datas, or a code other
                    // than Constant.CODE. The listener gets no detail about which check failed.
                    complaintListListener.onComplaintListFail();
                }
            }

            @Override
            public void onFailure(Call<ComplaintListBean> call, Throwable t) {
                // Network errors, and exceptions raised while sending or decoding, arrive here.
                // They look the same to the listener as a rejected reply.
                complaintListListener.onComplaintListFail();
            }
        });

    }

    /**
     * Receives the outcome of requestComplaintListModel. Success carries the DatasBean, and
     * failure carries no reason.
     */
    public interface onComplaintListListener {
        void onComplaintListSuccess(ComplaintListBean.DatasBean zxMsg);
        void onComplaintListFail();
    }

}
