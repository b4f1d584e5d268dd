// Stand-in for com.supluo.refreshswip.refreshlistview.PullToRefreshBase (refreshswip library), written for
// this project's callers: a scrollable view between a header and a footer row. Pulling down at the top
// refreshes, pulling up at the bottom loads more; the listener is told which, and the caller ends each
// with onPullDownRefreshComplete / onPullUpRefreshComplete.
package com.supluo.refreshswip.refreshlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when a pull-down refresh or a pull-up load starts. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float OFFSET_RADIO = 2.5f;
    private static final int SCROLL_DURATION = 150;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingSize;
    private final int mTouchSlop;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mHasMoreData = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private OnRefreshListener<T> mRefreshListener;

    private float mLastMotionX;
    private float mLastMotionY;
    private int mDragDirection; // 1 pulling down, -1 pulling up, 0 none
    private ValueAnimator mScroller;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        // header and footer lie outside the padding box and show only while the layout is scrolled
        setPadding(0, -mLoadingSize, 0, -mLoadingSize);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected boolean isReadyForPullDown() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullUp() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    public boolean isPullLoading() {
        return mPullLoading;
    }

    /** False: the footer says that all data is loaded and pulling up loads nothing more. */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        mFooterLayout.setNoMoreData(!hasMoreData);
    }

    /** Starts a pull-down refresh after {@code delayMillis}, as if the user had pulled. */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshing || mPullLoading) {
                    return;
                }
                if (smoothScroll) {
                    smoothScrollTo(-mLoadingSize);
                } else {
                    scrollTo(0, -mLoadingSize);
                }
                startRefreshing();
            }
        }, Math.max(0, delayMillis));
    }

    public void onPullDownRefreshComplete() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderLayout.reset();
            smoothScrollTo(0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterLayout.reset();
            smoothScrollTo(0);
        }
    }

    private void startRefreshing() {
        mPullRefreshing = true;
        mHeaderLayout.refreshing();
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        mPullLoading = true;
        mFooterLayout.refreshing();
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void smoothScrollTo(int y) {
        if (mScroller != null) {
            mScroller.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        mScroller = ValueAnimator.ofInt(getScrollY(), y);
        mScroller.setDuration(SCROLL_DURATION);
        mScroller.setInterpolator(new DecelerateInterpolator());
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScroller.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if ((!mPullRefreshEnabled && !mPullLoadEnabled) || mPullRefreshing || mPullLoading) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    float dy = event.getY() - mLastMotionY;
                    float dx = event.getX() - mLastMotionX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                            mDragDirection = 1;
                        } else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) {
                            mDragDirection = -1;
                        }
                        if (mDragDirection != 0) {
                            mLastMotionY = event.getY();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragDirection = 0;
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragDirection == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - mLastMotionY) / OFFSET_RADIO;
                int scroll = mDragDirection > 0 ? -Math.round(Math.max(dy, 0)) : Math.round(Math.max(-dy, 0));
                scrollTo(0, scroll);
                if (Math.abs(scroll) >= mLoadingSize) {
                    (mDragDirection > 0 ? mHeaderLayout : mFooterLayout).releaseToRefresh();
                } else {
                    (mDragDirection > 0 ? mHeaderLayout : mFooterLayout).reset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = Math.abs(getScrollY()) >= mLoadingSize;
                if (mDragDirection > 0 && far) {
                    smoothScrollTo(-mLoadingSize);
                    startRefreshing();
                } else if (mDragDirection < 0 && far && mHasMoreData) {
                    smoothScrollTo(mLoadingSize);
                    startLoading();
                } else {
                    smoothScrollTo(0);
                }
                mDragDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
