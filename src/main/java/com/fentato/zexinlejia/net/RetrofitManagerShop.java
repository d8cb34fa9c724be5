/*
 * Supplies one Retrofit instance aimed at Constant.BASE_SHOP_API, built on the first getInstance
 * call and shared by every service interface passed to createRetroManager. Its client matches
 * RetrofitManager's: MyInterceptor, then LoggingInterceptor, with 15-second timeouts and a direct
 * connection.
 */
package com.fentato.zexinlejia.net;

import com.fentato.zexinlejia.common.Constant;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManagerShop {

    private Retrofit mRetrofit;
    private static final long TIMOUT = 15L;  //超时时间 15S

    private RetrofitManagerShop() {
        mRetrofit = new Retrofit.Builder()
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constant.BASE_SHOP_API)
                .build();
    }

    //静态内部类单例
    private static class RetrofitManagerHolder {
        /**
         * Created once, when getInstance first loads this holder class.
         */
        private static final RetrofitManagerShop retrofitManager = new RetrofitManagerShop();
    }

    public static RetrofitManagerShop getInstance() {
        return RetrofitManagerHolder.retrofitManager;
    }

    public <T> T createRetroManager(Class<T> ser) {
        // Builds an implementation of the interface ser whose calls resolve against the shop base
        // URL.
        return mRetrofit.create(ser);
    }

    //获取Okhttp
    private static OkHttpClient getClient() {
        OkHttpClient.Builder mClient = new OkHttpClient.Builder();
        // Added before the logger, so the logged request is the one MyInterceptor hands on.
        mClient.addInterceptor(new MyInterceptor());
        mClient.addInterceptor(new LoggingInterceptor());
        mClient.connectTimeout(TIMOUT, TimeUnit.SECONDS);
        mClient.writeTimeout(TIMOUT, TimeUnit.SECONDS);
        mClient.readTimeout(TIMOUT, TimeUnit.SECONDS);
        // Bypasses any proxy configured on the device.
        mClient.proxy(Proxy.NO_PROXY);
        return mClient.build();
    }

}
