/*
 * Supplies one Retrofit instance aimed at Constant.BASE_YANFANG_URL, created lazily through a
 * holder class and used by createRetroManager to build service implementations. Gson converts
 * bodies, and each call is limited to 15 seconds per phase.
 */
package com.fentato.zexinlejia.net;

import com.fentato.zexinlejia.common.Constant;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManagerYanFang {

    private Retrofit mRetrofit;
    private static final long TIMOUT = 15L;  //超时时间 15S

    /**
     * Points at Constant.BASE_YANFANG_URL and, unlike the other managers, adds no MyInterceptor, so
     * these requests skip it.
     */
    private RetrofitManagerYanFang() {
        mRetrofit = new Retrofit.Builder()
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constant.BASE_YANFANG_URL)
                .build();
    }

    //静态内部类单例
    private static class RetrofitManagerHolder {
        /**
         * Built on the first getInstance call; the JVM's class initialization runs this once.
         */
        private static final RetrofitManagerYanFang retrofitManager = new RetrofitManagerYanFang();
    }

    public static RetrofitManagerYanFang getInstance() {
        return RetrofitManagerHolder.retrofitManager;
    }

    public <T> T createRetroManager(Class<T> ser) {
        // Returns an implementation of the interface ser bound to the YanFang base URL.
        return mRetrofit.create(ser);
    }

    //获取Okhttp
    private static OkHttpClient getClient() {
        OkHttpClient.Builder mClient = new OkHttpClient.Builder();
        // LoggingInterceptor still logs each URL, the listed parameters and up to 4 KB of every
        // response.
        mClient.addInterceptor(new LoggingInterceptor());
        mClient.connectTimeout(TIMOUT, TimeUnit.SECONDS);
        mClient.writeTimeout(TIMOUT, TimeUnit.SECONDS);
        mClient.readTimeout(TIMOUT, TimeUnit.SECONDS);
        // Requests go out directly, whatever proxy the system has set.
        mClient.proxy(Proxy.NO_PROXY);
        return mClient.build();
    }

}
