/*
 * Turns Retrofit responses whose body is a ZXCustomBean or ZXCustomListBean into calls to success,
 * successTip or failed, chosen by the body's code, and shows a toast on transport failure.
 * Subclasses implement success and failed and may override successTip.
 */
package com.fentato.zexinlejia.net;

import android.widget.Toast;

import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.server.DialogCloseAppActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ZXCustomCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // An unsuccessful HTTP status, a null body or any other body type reaches neither branch,
        // so no callback runs.
        if (response.isSuccessful() && response.body() != null && response.body() instanceof ZXCustomBean) {
            ZXCustomBean custom = (ZXCustomBean) response.body();
            // A matching code with non-null datas is a full success; for example, a matching code
            // with null datas and msg "ok" falls through to successTip("ok").
            if (custom.getCode() != null && custom.getCode().equals(Constant.CODE) && custom.getDatas() != null) {
                success((T) custom);
            } else if (custom.getCode() != null && custom.getCode().equals(Constant.CODE)) {
                if (custom.getMsg() != null) {
                    successTip(custom.getMsg());
                } else {
                    successTip("");
                }

            } else if (custom.getCode() != null && custom.getCode().equals("999")) {
                // Code "999" opens DialogCloseAppActivity from the application context instead of
                // calling back.
                DialogCloseAppActivity.startActivity(MyApplication.getContext());

            } else if (custom.getCode() != null && !custom.getCode().equals(Constant.CODE) && custom.getMsg() != null) {
                failed(custom.getMsg());
            }
        } else if (response.isSuccessful() && response.body() != null && response.body() instanceof ZXCustomListBean) {
            ZXCustomListBean custom = (ZXCustomListBean) response.body();
            if (custom.getCode() != null && custom.getCode().equals(Constant.CODE) && custom.getDatas() != null) {
                success((T) custom);
            } else if (custom.getCode() != null && custom.getCode().equals("999")) {
                DialogCloseAppActivity.startActivity(MyApplication.getContext());
            } else if (custom.getCode() != null && custom.getCode().equals(Constant.CODE)) {
                if (custom.getMsg() != null) {
                    successTip(custom.getMsg());
                } else {
                    successTip("");
                }

            } else if (custom.getCode() != null && !custom.getCode().equals(Constant.CODE) && custom.getMsg() != null) {
                failed(custom.getMsg());
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Transport errors show a toast and are reported to subclasses through failed.
        Toast.makeText(MyApplication.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
        failed("网络异常");
    }

    protected abstract void success(T response);

    /**
     * Does nothing by default, so a matching code without data is ignored unless a subclass
     * overrides this.
     */
    public void successTip(String msg) {
    }

    protected abstract void failed(String msg);

}
