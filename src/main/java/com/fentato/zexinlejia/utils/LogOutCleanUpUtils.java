/*
 * Clears the app's preferences file on logout, carrying the isFirst entry over.
 */
package com.fentato.zexinlejia.utils;

import android.content.SharedPreferences;

import com.fentato.zexinlejia.base.MyApplication;

/**
 * 退出登录/登录失效时清除本地保存的登录与房屋信息
 */
public class LogOutCleanUpUtils {
    private static final LogOutCleanUpUtils INSTANCE = new LogOutCleanUpUtils();

    public static LogOutCleanUpUtils getInstance() {
        return INSTANCE;
    }

    public void cleanUp() {
        SharedPreferences sp = SPrefUtils.sp(MyApplication.getContext());
        // 隐私协议已同意的标记保留
        String isFirst = sp.getString("isFirst", null);
        // clear runs before the put in the same edit, so isFirst survives; when it was absent, the
        // null put leaves it absent.
        sp.edit().clear().putString("isFirst", isFirst).apply();
    }
}
