/*
 * Reads and writes one private preferences file named zexinlejia; sp is package-visible so other
 * utilities here share it.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地偏好存储，未存的键返回 ""
 */
public class SPrefUtils {
    static final String NAME = "zexinlejia";

    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    // 其它值按字符串存，null 即删除
    public static void put(Context context, String key, Object value) {
        // A boxed Boolean picks this overload over the boolean one, so it is stored as text and
        // must be read with get; 12 is stored as 12.
        sp(context).edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }
}
