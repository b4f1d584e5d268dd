package ucux.app.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 列表项左滑显示菜单：第一个子View为底层菜单(靠右)，第二个子View为顶层内容。
 * 向左拖动顶层内容露出菜单，松手时按位置与速度打开或关闭。
 * 子View不足两个时与 FrameLayout 相同，不可滑动。
 */
public class LuoSwipeItemLayout extends FrameLayout {

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(LuoSwipeItemLayout swipItemLayout);

        void onBGASwipeItemLayoutClosed(LuoSwipeItemLayout swipItemLayout);

        void onBGASwipeItemLayoutStartOpen(LuoSwipeItemLayout swipItemLayout);

        void onBGASwipeItemLayoutTouch(LuoSwipeItemLayout swipItemLayout);
    }

    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPENED = 1;
    private static final int STATE_DRAGGING = 2;

    private final ViewDragHelper mDragHelper;
    private View mBottomView;
    private View mTopView;
    private int mDragRange;
    private int mState = STATE_CLOSED;
    private boolean mCloseWhenOpenClick = false;
    private BGASwipeItemLayoutDelegate mDelegate;

    public LuoSwipeItemLayout(Context context) {
        this(context, null);
    }

    public LuoSwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuoSwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 打开状态下点击时先关闭
     */
    public void setCloseWhenOpenClick(boolean closeWhenOpenClick) {
        mCloseWhenOpenClick = closeWhenOpenClick;
    }

    private boolean canSwipe() {
        return mTopView != null && mBottomView != null && mDragRange > 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindChildren();
    }

    private void bindChildren() {
        if (getChildCount() >= 2) {
            mBottomView = getChildAt(0);
            mTopView = getChildAt(1);
        } else {
            mBottomView = null;
            mTopView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bindChildren();
        if (mTopView == null || mBottomView == null) return;
        int width = getWidth() - getPaddingRight();
        mDragRange = mBottomView.getMeasuredWidth();
        // 菜单靠右放置，顶层内容按当前状态偏移
        mBottomView.layout(width - mDragRange, mBottomView.getTop(), width, mBottomView.getBottom());
        int topLeft = getPaddingLeft() - (mState == STATE_OPENED ? mDragRange : 0);
        mTopView.layout(topLeft, mTopView.getTop(), topLeft + mTopView.getMeasuredWidth(), mTopView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mDelegate != null) {
            mDelegate.onBGASwipeItemLayoutTouch(this);
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) return super.onTouchEvent(event);
        mDragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mState == STATE_OPENED
                && mCloseWhenOpenClick && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            closeWithAnim();
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isOpened() {
        return mState == STATE_OPENED;
    }

    public boolean isClosed() {
        return mState == STATE_CLOSED;
    }

    public void openWithAnim() {
        smoothTo(getPaddingLeft() - mDragRange);
    }

    public void closeWithAnim() {
        smoothTo(getPaddingLeft());
    }

    public void open() {
        moveTo(getPaddingLeft() - mDragRange);
    }

    public void close() {
        moveTo(getPaddingLeft());
    }

    private void smoothTo(int left) {
        if (!canSwipe()) return;
        if (mDragHelper.smoothSlideViewTo(mTopView, left, mTopView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            updateState();
        }
    }

    private void moveTo(int left) {
        if (!canSwipe()) return;
        mTopView.offsetLeftAndRight(left - mTopView.getLeft());
        updateState();
    }

    private void updateState() {
        if (mTopView == null) return;
        int oldState = mState;
        int left = mTopView.getLeft();
        if (left == getPaddingLeft()) {
            mState = STATE_CLOSED;
        } else if (left == getPaddingLeft() - mDragRange) {
            mState = STATE_OPENED;
        } else {
            mState = STATE_DRAGGING;
        }
        if (oldState == mState || mDelegate == null) return;
        if (mState == STATE_OPENED) {
            mDelegate.onBGASwipeItemLayoutOpened(this);
        } else if (mState == STATE_CLOSED) {
            mDelegate.onBGASwipeItemLayoutClosed(this);
        } else if (oldState == STATE_CLOSED) {
            mDelegate.onBGASwipeItemLayoutStartOpen(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mTopView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mDragRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - mDragRange;
            int max = getPaddingLeft();
            return Math.max(min, Math.min(left, max));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            updateState();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int openLeft = getPaddingLeft() - mDragRange;
            boolean open;
            if (xvel < -mDragHelper.getMinVelocity()) {
                open = true;
            } else if (xvel > mDragHelper.getMinVelocity()) {
                open = false;
            } else {
                open = releasedChild.getLeft() < getPaddingLeft() - mDragRange / 2;
            }
            mDragHelper.settleCapturedViewAt(open ? openLeft : getPaddingLeft(), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(LuoSwipeItemLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) updateState();
        }
    }
}
