/*
 * Sets up process-wide state at app start. It stores the application context and creates the
 * WeChat API and the EdenApi client, either at once or, on a first launch, only after
 * LoginActivity runs the registered callback. The static getters expose these to the rest of the
 * app.
 */
package com.fentato.zexinlejia.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fentato.zexinlejia.home.LoginActivity;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.intelspace.library.EdenApi;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {
    //微信开放平台应用ID，与PayOrderActivity一致
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Holds the application context, so keeping it in a static field does not keep any activity
     * alive.
     */
    private static Context context;
    /**
     * Stays null until initSdk has run, so getEdenApi returns null before that point on a first
     * launch.
     */
    private static EdenApi mEdenApi;
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // "isFirst"为空表示还未同意隐私政策，SDK等同意后再初始化
        if (TextUtils.isEmpty(SPrefUtils.get(context, "isFirst"))) {
            // On this path the SDKs start only when LoginActivity invokes the callback, and until
            // then mWxApi is null as well.
            LoginActivity.setOnApplicationCallback(new LoginActivity.onApplicationCallback() {
                @Override
                public void applicationCallback() {
                    initSdk();
                }
            });
        } else {
            initSdk();
        }
    }

    //初始化微信和钥匙宝门锁SDK
    private void initSdk() {
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // registerApp is called right after the API is created, with the same app id, so later
        // calls through mWxApi go through a registered app.
        mWxApi.registerApp(WX_APP_ID);
        mEdenApi = new EdenApi();
    }

    public static Context getContext() {
        return context;
    }

    public static EdenApi getEdenApi() {
        return mEdenApi;
    }
}
