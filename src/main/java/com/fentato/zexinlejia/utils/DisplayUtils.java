/*
 * Converts dp to pixels with a context's density and sets the system UI flags of an activity's
 * window.
 */
package com.fentato.zexinlejia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class DisplayUtils {
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 隐藏虚拟导航键（全屏）
    public static void hideNavKey(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // 恢复导航键，visibility 为要设置的系统 UI 标志
    public static void showNavKey(Activity activity, int visibility) {
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }
}
