/*
 * Builds one shared Retrofit instance with Gson conversion against the test base URL, and creates
 * service proxies from it through createRetroManager. The instance is built on the first
 * getInstance call, when the holder class initializes. Its OkHttp client runs two interceptors and
 * uses 15-second timeouts.
 */
package com.fentato.zexinlejia.net;

import com.fentato.zexinlejia.common.Constant;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManagerTest6 {

    private Retrofit mRetrofit;

    private RetrofitManagerTest6() {
        mRetrofit = new Retrofit.Builder()
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constant.BASE_TEST_URL)
                .build();
    }

    /**
     * JVM class initialization runs once, so the constructor runs a single time without explicit
     * locking.
     */
    private static class RetrofitManagerHolder {
        private static final RetrofitManagerTest6 retrofitManager = new RetrofitManagerTest6();
    }

    public static RetrofitManagerTest6 getInstance() {
        return RetrofitManagerTest6.RetrofitManagerHolder.retrofitManager;
    }

    public <T> T createRetroManager(Class<T> ser) {
        return mRetrofit.create(ser);
    }

    private static final long TIMOUT = 15L;

    private static OkHttpClient getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // MyInterceptor is added first, so it sees each request before LoggingInterceptor does.
        builder.addInterceptor(new MyInterceptor());//应用拦截器
        //添加应用拦截器
        builder.addInterceptor(new LoggingInterceptor());
        builder.connectTimeout(TIMOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMOUT, TimeUnit.SECONDS);
        builder.readTimeout(TIMOUT, TimeUnit.SECONDS);
        // NO_PROXY makes connections go direct and ignores any system proxy settings.
        builder.proxy(Proxy.NO_PROXY);
        return builder.build();
    }

}
