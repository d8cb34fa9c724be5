/*
 * Supplies one Retrofit instance aimed at Constant.BASE_URL, built on the first getInstance call
 * and reused for every service interface passed to createRetroManager. Each request goes through
 * MyInterceptor and then LoggingInterceptor, with Gson converting bodies.
 */
package com.fentato.zexinlejia.net;

import com.fentato.zexinlejia.common.Constant;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private Retrofit mRetrofit;
    private static final long TIMOUT = 15L;  //超时时间 15S

    private RetrofitManager() {
        mRetrofit = new Retrofit.Builder()
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constant.BASE_URL)
                .build();
    }

    //静态内部类单例
    private static class RetrofitManagerHolder {
        /**
         * The holder class is initialized only when getInstance first touches it, and the JVM runs
         * that initialization once.
         */
        private static final RetrofitManager retrofitManager = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return RetrofitManagerHolder.retrofitManager;
    }

    public <T> T createRetroManager(Class<T> ser) {
        // Returns a Retrofit-generated implementation of the interface ser that sends its calls
        // through this client.
        return mRetrofit.create(ser);
    }

    //获取Okhttp
    private static OkHttpClient getClient() {
        OkHttpClient.Builder mClient = new OkHttpClient.Builder();
        // Interceptors run in the order added, so the logger sees the request as MyInterceptor
        // passes it on.
        mClient.addInterceptor(new MyInterceptor());
        mClient.addInterceptor(new LoggingInterceptor());
        // Connect, write and read each get 15 seconds before the call fails.
        mClient.connectTimeout(TIMOUT, TimeUnit.SECONDS);
        mClient.writeTimeout(TIMOUT, TimeUnit.SECONDS);
        mClient.readTimeout(TIMOUT, TimeUnit.SECONDS);
        // Connects directly and ignores any system proxy setting.
        mClient.proxy(Proxy.NO_PROXY);
        return mClient.build();
    }

}
