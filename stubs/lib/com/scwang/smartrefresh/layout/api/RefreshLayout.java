// Stand-in for SmartRefreshLayout 1.x RefreshLayout (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();

    void resetNoMoreData();

    void setEnableLoadMore(boolean enabled);
}
