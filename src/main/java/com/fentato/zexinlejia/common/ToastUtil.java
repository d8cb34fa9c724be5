/*
 * Provides one shared, stateless instance that shows a short toast. Toast needs a looper thread,
 * so show is normally called from the main thread.
 */
package com.fentato.zexinlejia.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil instance() {
        return INSTANCE;
    }

    public void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
