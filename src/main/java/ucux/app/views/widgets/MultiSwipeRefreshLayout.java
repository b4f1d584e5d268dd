/*
 * Decides when a pull-to-refresh may start by overriding canChildScrollUp, since the base
 * SwipeRefreshLayout starts a pull only when that method answers false. Sources are checked in a
 * fixed order: a disabled manual swipe, then the listener, then the registered children, then the
 * base check. The two setSwipeableChildren overloads clear each other's field, so only the latest
 * call counts.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可以指定多个可滑动子视图的下拉刷新布局：只有当所有可见的可滑动子视图都滚动到顶部时才允许下拉刷新。
 * 也可以通过OnChildScrollUpListener自定义判断，或者关闭手动下拉（只保留代码触发的刷新动画）。
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnChildScrollUpListener {
        boolean canChildScrollUp();
    }

    private View[] mSwipeableChildren;
    private int[] mSwipeableChildIds;
    private OnChildScrollUpListener mOnChildScrollUpListener;
    /**
     * Starts true and only disableManualSwipe changes it; no method here turns manual swiping back
     * on.
     */
    private boolean mManualSwipeEnabled = true;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置可滑动的子视图
     */
    public void setSwipeableChildren(View[] views) {
        mSwipeableChildren = views;
        mSwipeableChildIds = null;
    }

    /**
     * 按id设置可滑动的子视图，在判断时再查找
     */
    public void setSwipeableChildren(int... ids) {
        mSwipeableChildIds = ids;
        mSwipeableChildren = null;
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
        mOnChildScrollUpListener = listener;
    }

    /**
     * 禁止用户手动下拉刷新；setRefreshing仍可显示刷新状态
     */
    public void disableManualSwipe() {
        mManualSwipeEnabled = false;
    }

    @Override
    public boolean canChildScrollUp() {
        // Answering true makes the layout treat the content as scrolled, so no drag can start a
        // refresh.
        if (!mManualSwipeEnabled)
            return true;
        if (mOnChildScrollUpListener != null)
            return mOnChildScrollUpListener.canChildScrollUp();

        View[] children = mSwipeableChildren;
        if (children == null && mSwipeableChildIds != null) {
            children = new View[mSwipeableChildIds.length];
            for (int i = 0; i < mSwipeableChildIds.length; i++) {
                // Looked up on every call, so views added after the IDs were set are still found;
                // an ID not found leaves null, which the loop below skips.
                children[i] = findViewById(mSwipeableChildIds[i]);
            }
        }
        if (children == null || children.length == 0)
            return super.canChildScrollUp();

        for (View view : children) {
            // 只要有一个可见的子视图还能向上滚动，就不触发下拉刷新
            if (view != null && view.isShown() && ViewCompat.canScrollVertically(view, -1))
                return true;
        }
        // Every child is null, hidden or at its top, e.g. two lists both at offset 0, so the pull
        // may start.
        return false;
    }
}
