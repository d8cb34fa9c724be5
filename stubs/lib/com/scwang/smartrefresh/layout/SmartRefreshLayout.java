// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls; autoRefresh/autoLoadMore stand for the user's pull.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mHeader, mFooter;
    private boolean mEnableLoadMore = true, mNoMoreData;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshHeader(View header) {
        mHeader = addEdge(mHeader, header, Gravity.TOP);
    }

    public void setRefreshFooter(View footer) {
        mFooter = addEdge(mFooter, footer, Gravity.BOTTOM);
    }

    private View addEdge(View old, View edge, int gravity) {
        if (old != null) {
            removeView(old);
        }
        edge.setVisibility(GONE);
        addView(edge, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return edge;
    }

    private static void show(View edge, boolean visible) {
        if (edge != null) {
            edge.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    // 下拉
    public void autoRefresh() {
        // onRefresh runs at once here; the library calls it after animating the header open.
        show(mHeader, true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    // 上拉
    public void autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mLoadMoreListener == null) {
            return;
        }
        show(mFooter, true);
        mLoadMoreListener.onLoadMore(this);
    }

    @Override
    public void finishRefresh() {
        show(mHeader, false);
    }

    @Override
    public void finishLoadMore() {
        show(mFooter, false);
    }

    /**
     * success is ignored; the library's header shows a finished or failed state from it.
     */
    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    public void finishLoadMore(boolean success) {
        finishLoadMore();
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        // The footer hides here; the library keeps it showing its no-more-data state.
        show(mFooter, false);
    }

    @Override
    public void resetNoMoreData() {
        mNoMoreData = false;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }
}
