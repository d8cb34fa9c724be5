/*
 * RecyclerView decoration that paints a fixed column of 66 drawables, alternating left and right,
 * whatever the adapter holds. Each step moves down by 10dp plus the drawable's height. The whole
 * column is shifted up by the value last passed to setScrollY, so the caller must keep that value
 * in step with scrolling for the pattern to move.
 */
package com.fentato.zexinlejia.server.haikang;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.fentato.zexinlejia.utils.ScreenUtil;

public class MyDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int mScrollY;


    public MyDecoration() {
        mDivider = new MyDrawable();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //分割线左边到RecyclerView左边的距离
        int mLeft;
        //分割线顶部到RecyclerView的距离
        int mTop = ScreenUtil.dpToPx(10) - mScrollY;
        int l = 36;
        // Runs 30 + 36 = 66 times. If 10dp were 30px and the drawable 40px high, each step would
        // add 70px, so the last shape would start at 30 + 65 × 70 = 4580px minus the scroll
        // offset.
        for (int i = 0; i < 30 + l; i++) {
            // 偶数项靠左绘制，奇数项靠右绘制
            if (i % 2 == 0) {
                mLeft = ScreenUtil.dpToPx(10);
            } else {
                // Odd rows start one divider width plus 10dp from the right edge. Even rows start
                // 10dp from the left, and both span one divider width.
                mLeft = parent.getMeasuredWidth() - mDivider.getIntrinsicWidth() - ScreenUtil.dpToPx(10);
            }

            int mRight = mLeft + mDivider.getIntrinsicWidth();
            int mBottom = mTop + mDivider.getIntrinsicHeight();
            mDivider.setBounds(mLeft, mTop, mRight, mBottom);
            mDivider.draw(c);
            // Both branches add the same step, so spacing is uniform whichever side a shape is on.
            if (i % 2 == 0) {
                mTop += ScreenUtil.dpToPx(10) + mDivider.getIntrinsicHeight();
            } else {
                mTop += ScreenUtil.dpToPx(10) + mDivider.getIntrinsicHeight();
            }

        }
    }

    /**
     * Only stores the offset; it takes effect at the next onDraw and does not itself trigger a
     * redraw.
     */
    public void setScrollY(int scrollY) {
        mScrollY = scrollY;
    }
}
