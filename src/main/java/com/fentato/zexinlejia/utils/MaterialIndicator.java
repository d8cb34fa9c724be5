/*
 * Bare View that adds no drawing, measuring or state of its own.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图指示器（首页旧版头部布局中占位）
 */
public class MaterialIndicator extends View {
    public MaterialIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
