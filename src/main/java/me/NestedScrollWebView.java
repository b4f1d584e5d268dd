/*
 * Lets a WebView act as a nested scrolling child. onTouchEvent offers each vertical finger move to
 * the parent as a pre-scroll, passes the rest to WebView's own touch handling, then reports the
 * remainder through dispatchNestedScroll. A NestedScrollingChildHelper finds the parent and makes
 * the callbacks, and every NestedScrollingChild method delegates to it. The per-gesture state (the
 * last y and the shift the parent has caused) is reset on each ACTION_DOWN.
 */
package me;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that takes part in nested scrolling, so that a parent such as a CoordinatorLayout
 * (collapsing toolbar) scrolls together with the page.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    /**
     * Finger y of the previous event in this view's coordinates, corrected for any shift the
     * parent made, so the next delta measures finger movement only.
     */
    private int mLastY;
    /**
     * Filled by the helper with how far this view moved in its window during a dispatch; index 1
     * is vertical.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Filled by dispatchNestedPreScroll with the part of the requested scroll that the parent
     * consumed.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Running total of the parent-caused shift in the current gesture; zeroed on ACTION_DOWN.
     */
    private int mNestedOffsetY;
    private final NestedScrollingChildHelper mChildHelper;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before setNestedScrollingEnabled below, because that override delegates to
        // mChildHelper.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = false;

        // Works on a copy, so the offsets applied below do not change the event the caller holds;
        // the copy is recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        event.offsetLocation(0, mNestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: going from y 500 to 480 gives 20, a request
                // to scroll the content by 20 px.
                int deltaY = mLastY - eventY;
                // The parent consumes first; the page scrolls by what is left.
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    // If the parent moved this view up by 15 px, the offset is -15 and mLastY
                    // becomes 480 + 15 = 495, where the same finger position now lies in view
                    // coordinates.
                    mLastY = eventY - mScrollOffset[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                returnValue = super.onTouchEvent(event);

                // Whatever the page could not scroll goes back to the parent.
                if (dispatchNestedScroll(0, mScrollOffset[1], 0, deltaY, mScrollOffset)) {
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(event);
                // Stored after WebView has seen the down event; startNestedScroll then asks the
                // parent chain to accept vertical scrolling for this gesture.
                mLastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(event);
                // Ends the nested scroll on both up and cancel, so the parent stops expecting
                // further dispatches for this gesture.
                stopNestedScroll();
                break;
            default:
                returnValue = super.onTouchEvent(event);
                break;
        }
        event.recycle();
        return returnValue;
    }

    // NestedScrollingChild

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The helper keeps the parent found by startNestedScroll until stopNestedScroll; these
        // overrides only forward to it.
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
