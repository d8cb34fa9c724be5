/*
 * Runs first in the shop client's OkHttp chain. It reads the saved encrypted user id and, when
 * that id is non-empty, attaches it as a "token" header before passing the request on.
 */
package com.fentato.zexinlejia.net;

import android.text.TextUtils;

import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//登录后每个请求带上用户加密Id作为token请求头
public class MyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SPrefUtils.get(MyApplication.getContext(), "encryption_userid");
        // A null or empty value skips the header, so requests sent before login go out unchanged.
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
