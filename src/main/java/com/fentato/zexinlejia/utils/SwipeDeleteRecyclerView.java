/*
 * Lets a row slide left by scrolling the row view itself, revealing its last child as a menu, with
 * at most one row kept open. Touch down records the row and its scroll and closes any other open
 * row. A mainly horizontal move past the touch slop starts a drag, which onTouchEvent handles.
 * Release snaps the row open or shut, and the callback blocks outer dragging while the swipe
 * lasts.
 */
package com.fentato.zexinlejia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 左滑露出删除菜单的列表：条目布局为横向，最后一个子控件是菜单，放在条目右侧屏幕外
 */
public class SwipeDeleteRecyclerView extends RecyclerView {
    private final int touchSlop;
    private StateCallback stateCallback;
    private View touchItem;// 当前拖动的条目
    private View openItem;// 已展开菜单的条目
    private float downX, downY;
    /**
     * Row scroll at touch down, so dragging an already open row continues from the menu width.
     */
    private int startScroll;
    private boolean dragging;

    public SwipeDeleteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    // 关闭已展开的菜单
    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }

    private int menuWidth(View item) {
        // A row that is not a ViewGroup with two or more children gets width 0 and cannot open.
        if (!(item instanceof ViewGroup) || ((ViewGroup) item).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) item;
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                touchItem = findChildViewUnder(downX, downY);
                // Touching another row or empty space closes the open one; touching the open row
                // keeps it open.
                if (openItem != null && openItem != touchItem) {
                    closeMenu();
                }
                startScroll = touchItem == null ? 0 : touchItem.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(e.getX() - downX);
                // Mostly vertical moves fall through, so ordinary list scrolling still works.
                if (touchItem != null && dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                    startDrag();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Starts the drag here too when events arrive without passing through
        // onInterceptTouchEvent.
        if (!dragging && e.getAction() == MotionEvent.ACTION_MOVE && touchItem != null
                && Math.abs(e.getX() - downX) > touchSlop && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
            startDrag();
        }
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        int menuWidth = menuWidth(touchItem);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving left raises the scroll: starting at 0 with touch down at x 400, a finger
                // now at 300 gives 100, which is then clamped between 0 and the menu width.
                int x = (int) (startScroll + downX - e.getX());
                touchItem.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 超过一半展开，否则收回
                boolean open = touchItem.getScrollX() > menuWidth / 2;
                // With a 200-pixel menu, release at scroll 120 opens fully and at 80 shuts.
                touchItem.scrollTo(open ? menuWidth : 0, 0);
                openItem = open ? touchItem : null;
                dragging = false;
                if (stateCallback != null) {
                    stateCallback.dragEnable(true);
                }
                break;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (stateCallback != null) {
            stateCallback.dragEnable(false);
        }
    }

    // 条目被回收时复位
    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        // Recycled rows come back at scroll 0, so a reused view does not show a stale open menu.
        child.scrollTo(0, 0);
        if (child == openItem) {
            openItem = null;
        }
    }

    public interface StateCallback {
        // 是否允许外层拖动（左滑时为 false）
        void dragEnable(boolean canDrag);
    }
}
