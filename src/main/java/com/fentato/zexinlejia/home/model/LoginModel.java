/*
 * Sends two login requests through the shared Retrofit service, a verification-code request and
 * the sign-in itself, and reports back through the listener interfaces. Each method turns its
 * parameters into a JSON body with toBody and enqueues the call asynchronously. A response counts
 * as success only when HTTP succeeded and the body's code is "1". Listener callbacks arrive after
 * the request method has already returned.
 */
package com.fentato.zexinlejia.home.model;

import com.google.gson.Gson;
import com.fentato.zexinlejia.home.bean.LoginBean;
import com.fentato.zexinlejia.home.contract.LoginContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证码和登录请求，与LoginActivity发的请求相同
 */
public class LoginModel implements LoginContract.Model {

    //获取验证码
    @Override
    public void requestCodeModel(String user_phone, String user_type, final OnLoginListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_phone", user_phone);
        map.put("user_type", user_type);
        // Every code request gets a fixed loginState of "3" that the caller cannot change.
        map.put("loginState", "3");
        // The code request goes to the login endpoint, and only the response code is checked, not
        // any data.
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).login(toBody(map)).enqueue(new Callback<ZXCustomBean>() {
            @Override
            public void onResponse(Call<ZXCustomBean> call, Response<ZXCustomBean> response) {
                // Success needs all three conditions: a successful status, a parsed body and code
                // "1". For example, HTTP 200 with code "0" still reports LoginFail, and no message
                // is passed on.
                if (response.isSuccessful() && response.body() != null && "1".equals(response.body().getCode())) {
                    listener.LoginSuccess();
                } else {
                    listener.LoginFail();
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean> call, Throwable t) {
                listener.LoginFail();
            }
        });
    }

    //登录
    @Override
    public void requestSignInModel(HashMap<String, String> map, final OnsignInListener listener) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).signin(toBody(map)).enqueue(new Callback<ZXCustomBean<LoginBean>>() {
            @Override
            public void onResponse(Call<ZXCustomBean<LoginBean>> call, Response<ZXCustomBean<LoginBean>> response) {
                // Sign-in also requires non-null datas, so a reply with code "1" but no data is
                // reported as a failure.
                if (response.isSuccessful() && response.body() != null && response.body().getDatas() != null && "1".equals(response.body().getCode())) {
                    listener.SignInSuccess(response.body().getDatas());
                } else {
                    // Passes on the server's msg when a body exists, and a fixed failure text
                    // otherwise.
                    listener.SignInFail(response.body() != null ? response.body().getMsg() : "登录失败");
                }
            }

            @Override
            public void onFailure(Call<ZXCustomBean<LoginBean>> call, Throwable t) {
                // Transport errors such as no connection or a timeout end here with a fixed
                // network-error text instead of the throwable.
                listener.SignInFail("网络异常");
            }
        });
    }

    private RequestBody toBody(HashMap<String, String> map) {
        // Serializes the map with a new Gson into a flat JSON object such as
        // {"user_phone":"...","user_type":"..."} and sends it as UTF-8 application/json. Key order
        // follows the HashMap and is not fixed.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /**
     * Implemented by the caller. Each shown request path calls exactly one of the two methods per
     * request.
     */
    public interface OnLoginListener {
        void LoginSuccess();

        void LoginFail();
    }

    public interface OnsignInListener {
        void SignInSuccess(LoginBean datas);

        void SignInFail(String msg);
    }
}
