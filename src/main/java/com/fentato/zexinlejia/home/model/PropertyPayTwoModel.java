/*
 * Queries the bill list through the same queryBillList call as PropertyPayModel, with the same
 * three-way branching. Only its nested listener type differs, and that type is what
 * PropertyPayTwoContract binds to. Results arrive asynchronously after enqueue returns.
 */
package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.BillListBean;
import com.fentato.zexinlejia.home.contract.PropertyPayTwoContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PropertyPayTwoModel implements PropertyPayTwoContract.Model {

    //查询账单
    @Override
    public void requestBillListModel(RequestBody partList, onPropertyPayClickListener payClickListener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBillList(partList).enqueue(new Callback<BillListBean>() {
            @Override
            public void onResponse(Call<BillListBean> call, Response<BillListBean> response) {
                // Success requires, in order, a 2xx status, a body, non-null datas, and a code
                // equal to Constant.CODE. The null-body check must come first, or getDatas would
                // throw.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && response.body().getCode().equals(Constant.CODE)){

                    BillListBean zxMsg = response.body();
                    payClickListener.onClickSuccess(zxMsg);
                }else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")){
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(MyApplication.getContext());
                }else {
                    // Covers non-2xx replies, a missing body, and any code other than
                    // Constant.CODE or "999", all without detail.
                    payClickListener.onClickFail();
                }
            }

            @Override
            public void onFailure(Call<BillListBean> call, Throwable t) {
                // Transport errors and decoding exceptions give the same listener call as a
                // rejected reply.
                payClickListener.onClickFail();
            }
        });

    }

    /**
     * A separate type from PropertyPayModel's listener with the same two methods. A presenter must
     * implement this one to use this model.
     */
    public interface onPropertyPayClickListener {
        void onClickSuccess(BillListBean zxMsg);
        void onClickFail();
    }


}
