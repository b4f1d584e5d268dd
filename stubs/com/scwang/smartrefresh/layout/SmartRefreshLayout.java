// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x), written for
// this project's callers: a layout that holds one content view with a header above and a footer below,
// lets the user pull the content down to refresh and up to load more, tells the listeners, and moves
// back when the caller reports the end with finishRefresh / finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library class, this layout implements no nested-scrolling interfaces, so it reacts
 * only to the touches it intercepts itself, not to scrolls passed up by nested-scrolling content.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;
    private static final int FINISH_SHOW_DURATION = 300;

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableFooterFollowWhenLoadFinished = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mLoadmoreFinished = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnLoadmoreListener mLoadmoreListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mDraggingDown;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkAutoLoadMore();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    /** Sets the factory of the header for every layout that declares none itself. */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    /** Sets the factory of the footer for every layout that declares none itself. */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    private void ensureHeaderAndFooter() {
        if (mHeader == null) {
            mHeader = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            if (mHeader != null) {
                addView(mHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        if (mFooter == null) {
            mFooter = sFooterCreater != null ? sFooterCreater.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            if (mFooter != null) {
                addView(mFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                mFooter.setLoadmoreFinished(mLoadmoreFinished);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------------ measure and layout

    private boolean isHeaderOrFooter(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeaderOrFooter(child)) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        int width = Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(contentHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + w, ct + h);
            }
            child.setTranslationY(mSpinner);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ------------------------------------------------------------------ spinner and state

    private int headerHeight() {
        View v = mHeader != null ? mHeader.getView() : null;
        int h = v != null ? v.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        View v = mFooter != null ? mFooter.getView() : null;
        int h = v != null ? v.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            mAnimator = null;
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void startRefreshing() {
        ensureHeaderAndFooter();
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoading() {
        ensureHeaderAndFooter();
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private final Runnable mResetToNone = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
        }
    };

    // ------------------------------------------------------------------ content scrolling

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPullDown() {
        return mEnableRefresh && mState == RefreshState.None && !canScroll(mContent, -1);
    }

    private boolean canPullUp() {
        return mEnableLoadMore && mState == RefreshState.None && !canScroll(mContent, 1)
                && (mEnableLoadMoreWhenContentNotFull || canScroll(mContent, -1))
                && (!mLoadmoreFinished || mEnableFooterFollowWhenLoadFinished);
    }

    private void checkAutoLoadMore() {
        if (mEnableAutoLoadMore && mEnableLoadMore && !mLoadmoreFinished && mState == RefreshState.None
                && !mDragging && canScroll(mContent, -1) && !canScroll(mContent, 1)) {
            startLoading();
        }
    }

    // ------------------------------------------------------------------ touch

    private boolean startDragIfPossible(float x, float y) {
        float dy = y - mTouchY;
        float dx = x - mTouchX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            mDraggingDown = true;
        } else if (dy < 0 && canPullUp()) {
            mDraggingDown = false;
        } else {
            return false;
        }
        ensureHeaderAndFooter();
        mDragging = true;
        mDragStartY = mTouchY + (dy > 0 ? mTouchSlop : -mTouchSlop);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPossible(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDragIfPossible(ev.getX(), ev.getY())) {
                    return true;
                }
                onDrag(ev.getY() - mDragStartY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void onDrag(float dy) {
        if (mDraggingDown) {
            // The spinner follows half of the finger's travel in a straight line with no upper
            // limit, e.g. 300 px of drag moves the content 150 px; the library damps the pull so
            // it slows toward a maximum.
            int spinner = (int) Math.max(0, dy * DRAG_RATE);
            moveSpinner(spinner);
            setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int spinner = (int) Math.min(0, dy * DRAG_RATE);
            moveSpinner(spinner);
            setState(-spinner >= footerHeight() && !mLoadmoreFinished
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            animateSpinner(0, mResetToNone);
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mEnableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on unless setEnableLoadMore decided it. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    /** Setting a load-more listener turns load-more on unless setEnableLoadMore decided it. */
    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && mEnableRefresh) {
                    startRefreshing();
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            if (mHeader != null) {
                mHeader.onFinish(this, success);
            }
            setState(RefreshState.RefreshFinish);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.RefreshFinish) {
                        animateSpinner(0, mResetToNone);
                    }
                }
            }, FINISH_SHOW_DURATION);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadmore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadmore(success);
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (mState == RefreshState.Loading) {
            if (mFooter != null) {
                mFooter.onFinish(this, success);
            }
            setState(RefreshState.LoadFinish);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.LoadFinish) {
                        animateSpinner(0, mResetToNone);
                    }
                }
            }, FINISH_SHOW_DURATION);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (mFooter != null) {
            mFooter.setLoadmoreFinished(finished);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        return setLoadmoreFinished(noMoreData);
    }

    @Override
    public boolean isLoadmoreFinished() {
        return mLoadmoreFinished;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }
}
