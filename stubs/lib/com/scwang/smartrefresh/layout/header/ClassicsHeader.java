// Stand-in for SmartRefreshLayout 1.x ClassicsHeader (not served): a line of text shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setBackgroundColor(0xFFEEEEEE);
        setText("正在刷新...");
    }
}
