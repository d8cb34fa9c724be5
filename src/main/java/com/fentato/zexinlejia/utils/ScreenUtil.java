/*
 * Converts dp to pixels with the system display metrics and reports screen size in pixels or dp.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算
 */
public class ScreenUtil {
    public static int dpToPx(int dp) {
        // Resources.getSystem needs no context. Adding 0.5 rounds, so 3 dp at density 2.75 is
        // 8.25, giving 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static double getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Truncates: 1080 pixels at density 2.75 is 392.7, giving 392.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density);
    }
}
