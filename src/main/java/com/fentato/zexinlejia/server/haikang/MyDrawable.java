/*
 * Paints one solid light grey rectangle over whatever bounds it is given, using a single Paint.
 * Its default size is 60 dp by 1 dp, converted with the system density.
 */
package com.fentato.zexinlejia.server.haikang;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.fentato.zexinlejia.utils.ScreenUtil;

//MyDecoration画的分割线：灰色细条
public class MyDrawable extends Drawable {
    private final Paint mPaint = new Paint();

    public MyDrawable() {
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return ScreenUtil.dpToPx(60);
    }

    @Override
    public int getIntrinsicHeight() {
        return ScreenUtil.dpToPx(1);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent rather than opaque, because setAlpha can make the grey see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
