/*
 * Title-less Dialog that can inflate a layout for the caller to use as its content.
 */
package com.fentato.zexinlejia.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 无标题弹窗，内容由调用方设置
 */
public class MyDialog extends Dialog {
    public MyDialog(Context context) {
        super(context);
        // Has to run before content is set, so it sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public View createView(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }
}
