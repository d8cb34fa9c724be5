/*
 * Dialog whose theme, layout, window size, gravity and window animation all come from constructor
 * arguments.
 */
package com.fentato.zexinlejia.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 指定宽高、布局、主题、位置与动画的弹窗
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int width, int height, int layout, int style, int gravity, int anim) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are pixels or the LayoutParams MATCH_PARENT and WRAP_CONTENT constants;
        // anim is a style resource id.
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
        window.setWindowAnimations(anim);
    }
}
