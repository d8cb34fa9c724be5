/*
 * Draws five star glyphs, colouring the first score of them yellow and the rest grey. Without a
 * ChangeListener, touches get the default handling. With one, every touch sets the score from the
 * finger's x position and reports it only when it changes.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentato.zexinlejia.R;

/**
 * 五星评分：setScore 显示分数；设置了 ChangeListener 后可触摸打分
 */
public class StarLinearLayout extends LinearLayout {
    private static final int MAX = 5;
    private ChangeListener changeListener;
    private int score;

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(24);
            star.setGravity(Gravity.CENTER);
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setScore(0);
    }

    public void setScore(int score) {
        this.score = score;
        // Scores above 5 colour every star and 0 or below colour none; setScore never calls the
        // listener.
        for (int i = 0; i < MAX; i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i < score ? R.color.font_yellow : R.color.bg_grey_lin));
        }
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (changeListener == null) {
            return super.onTouchEvent(event);
        }
        // 触摸位置所在的星即为分数，滑到最左为 0
        int level = (int) Math.ceil(event.getX() * MAX / getWidth());
        // Width 500 and x 230 give ceil(2.3) = 3, and x at 0 gives 0. Fingers left of or past the
        // view clamp to 0 or 5.
        level = Math.max(0, Math.min(MAX, level));
        if (level != score) {
            setScore(level);
            changeListener.Change(level);
        }
        return true;
    }

    public interface ChangeListener {
        void Change(int level);
    }
}
