/*
 * Extends LinearLayoutManager with its default orientation and overrides only the layout pass.
 */
package com.fentato.zexinlejia.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

//数据变化与布局不同步时RecyclerView会抛越界异常，这里吞掉
public class LinearLayoutManagerWrap extends LinearLayoutManager {
    public LinearLayoutManagerWrap(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the layout pass stops partway and the stack trace goes to
        // standard error; no other exception type is caught.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
