/*
 * Builds five equal-width text tabs in code. A tap recolours the tabs, except on the door tab,
 * then reports the tab's number from ITEMS to the listener if one is set.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentato.zexinlejia.R;

/**
 * 首页底部导航：首页、服务、开门、管家、我的。
 * 回调的编号 0 首页、1 服务、2 管家、3 我的、4 开门（开门不改变选中项）
 */
public class BottomOutNavigation extends LinearLayout {
    private static final String[] TITLES = {"首页", "服务", "开门", "管家", "我的"};
    /**
     * Indexed by display position, so position 2 reports 4 and positions 3 and 4 report 2 and 3.
     * For example, tapping position 3 calls select(2) and onItemClick(2).
     */
    private static final int[] ITEMS = {0, 1, 4, 2, 3};
    private BottomOutNavigationListener listener;

    public BottomOutNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            final int item = ITEMS[i];
            tab.setOnClickListener(v -> {
                // The door tab leaves the previous highlight in place and only fires the callback.
                if (item != 4) {
                    select(item);
                }
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    private void select(int item) {
        for (int i = 0; i < ITEMS.length; i++) {
            TextView tab = (TextView) getChildAt(i);
            // The door tab is black on yellow whatever is selected; the others turn yellow only
            // when their number matches.
            if (ITEMS[i] == 4) {
                tab.setTextColor(getResources().getColor(R.color.font_black));
                tab.setBackgroundColor(getResources().getColor(R.color.font_yellow));
            } else {
                tab.setTextColor(getResources().getColor(ITEMS[i] == item ? R.color.font_yellow : R.color.font_small_common));
            }
        }
    }

    public void setBottomOutNavigationListener(BottomOutNavigationListener listener) {
        this.listener = listener;
    }

    public interface BottomOutNavigationListener {
        void onItemClick(int item);
    }
}
