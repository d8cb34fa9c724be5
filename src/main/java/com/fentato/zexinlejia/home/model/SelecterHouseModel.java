package com.fentato.zexinlejia.home.model;

import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.base.BaseModel;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.home.bean.SelecterHouseBean;
import com.fentato.zexinlejia.home.contract.SelecterHouseContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the housing estates for the current user; the request takes no parameters.
 */
public class SelecterHouseModel extends BaseModel implements SelecterHouseContract.Model {

    //查询用户小区列表
    @Override
    public void queryUserHouseModel(final onUserHouseListener listener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryUserHouse().enqueue(new Callback<ZXCustomBean<SelecterHouseBean>>() {
            @Override
            public void onResponse(Call<ZXCustomBean<SelecterHouseBean>> call, Response<ZXCustomBean<SelecterHouseBean>> response) {
                // Structure is checked before the code. A response without datas is reported as a
                // failure unless its code is "999", so the session is then still cleared.
                if (!response.isSuccessful() || response.body() == null || (response.body().getDatas() == null && !"999".equals(response.body().getCode()))) {
                    listener.userHouseFail();
                } else {
                    // Here the body is known to be non-null, and datas too unless the code is "999",
                    // so only the code decides between success, session expiry and failure.
                    if (response.body().getCode().equals(Constant.CODE)) {
                        SelecterHouseBean datas = response.body().getDatas();
                         listener.userHouseSuccess(datas);
                    } else if (response.isSuccessful() && response.body() != null && response.body().getCode().equals("999")) {
                        // Login state is cleared before the login screen opens, and the listener
                        // gets no callback.
                        LogOutCleanUpUtils.getInstance().cleanUp();
                        LoginActivity.startActivity(MyApplication.getContext());
                    } else {
                        listener.userHouseFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean<SelecterHouseBean>> call, Throwable t) {
                // Network errors and exceptions thrown while reading the response are reported as
                // a normal failure.
                listener.userHouseFail();
            }
        });
    }

    /**
     * At most one method runs per request, and neither runs when the session has expired.
     */
    public interface onUserHouseListener {
        void userHouseSuccess(SelecterHouseBean list);

        void userHouseFail();
    }

}
