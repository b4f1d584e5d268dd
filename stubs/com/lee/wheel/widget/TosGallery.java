// Stand-in for com.lee.wheel.widget.TosGallery (lee wheel widget), written for this project's callers: a
// strip of adapter items that scrolls with the finger (with fling) and always comes to rest with one item
// in the centre, which becomes the selected one. Horizontal here; WheelView makes it vertical.
package com.lee.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.SpinnerAdapter;

import java.util.ArrayDeque;
import java.util.WeakHashMap;

public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    /** Layout parameters of the item views. */
    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private SpinnerAdapter mAdapter;
    private int mSelectedPosition = INVALID_POSITION;
    /** Scroll along the main axis in px: the selected item is centred when it is position * extent. */
    private int mScrollPos;
    private int mItemExtent;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastMotion;
    private float mDownMotion;
    private boolean mDragging;

    private final SparseArray<ArrayDeque<View>> mScrap = new SparseArray<>();
    /** The adapter position each item view shows. */
    private final WeakHashMap<View, Integer> mPositions = new WeakHashMap<>();
    private final Paint mLinePaint = new Paint();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = mAdapter != null ? mAdapter.getCount() : 0;
            if (count == 0) {
                mSelectedPosition = INVALID_POSITION;
            } else if (mSelectedPosition < 0 || mSelectedPosition >= count) {
                mSelectedPosition = Math.max(0, Math.min(count - 1, mSelectedPosition));
            }
            mScrollPos = Math.max(mSelectedPosition, 0) * itemExtent();
            mScrap.clear();
            removeAllViewsInLayout();
            requestLayout();
            checkSelectionChanged();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mLinePaint.setColor(Color.argb(0x40, 0, 0, 0));
        mLinePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
        setClipChildren(true);
    }

    /** Whether the items run from top to bottom (true) or from left to right (false). */
    protected boolean isVertical() {
        return false;
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mScrap.clear();
        removeAllViewsInLayout();
        mItemExtent = 0;
        resetSelectionNotification();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mSelectedPosition = mAdapter != null && mAdapter.getCount() > 0 ? 0 : INVALID_POSITION;
        mScrollPos = 0;
        requestLayout();
        invalidate();
        checkSelectionChanged();
    }

    @Override
    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    @Override
    public View getSelectedView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = mPositions.get(child);
            if (tag instanceof Integer && (Integer) tag == mSelectedPosition) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        if (count == 0) {
            return;
        }
        mScroller.forceFinished(true);
        mSelectedPosition = Math.max(0, Math.min(count - 1, position));
        mScrollPos = mSelectedPosition * itemExtent();
        layoutItems();
        invalidate();
        checkSelectionChanged();
    }

    // ------------------------------------------------------------------ measure and layout

    private int mainSize(View v) {
        return isVertical() ? v.getMeasuredHeight() : v.getMeasuredWidth();
    }

    private int viewMainSize() {
        return isVertical() ? getHeight() : getWidth();
    }

    /**
     * Every item is spaced by this one extent: the first item's measured size, or 40dp when that
     * is zero. Android's Gallery places each item by its own measured width, so items of different
     * sizes are not evenly spaced there as they are here.
     */
    private int itemExtent() {
        if (mItemExtent <= 0) {
            mItemExtent = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return mItemExtent;
    }

    private void measureItem(View child) {
        android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
        int w = lp != null ? lp.width : LayoutParams.WRAP_CONTENT;
        int h = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        int crossW = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        int crossH = getHeight() > 0 ? getHeight() : getMeasuredHeight();
        child.measure(spec(w, crossW), spec(h, crossH));
    }

    private static int spec(int size, int parent) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == LayoutParams.MATCH_PARENT && parent > 0) {
            return MeasureSpec.makeMeasureSpec(parent, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    /** Puts the views of the items that are within the view at their place for the current scroll. */
    private void layoutItems() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            Object tag = mPositions.get(child);
            int type = tag instanceof Integer && mAdapter != null && (Integer) tag < mAdapter.getCount()
                    ? mAdapter.getItemViewType((Integer) tag) : 0;
            scrapFor(type).add(child);
        }
        removeAllViewsInLayout();
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        if (count == 0 || viewMainSize() <= 0) {
            return;
        }
        if (mItemExtent <= 0) {
            View first = obtainView(0);
            measureItem(first);
            mItemExtent = mainSize(first) > 0 ? mainSize(first) : itemExtent();
            scrapFor(mAdapter.getItemViewType(0)).add(first);
            mScrollPos = Math.max(mSelectedPosition, 0) * mItemExtent;
        }
        int extent = itemExtent();
        int center = viewMainSize() / 2;
        int half = center / extent + 2;
        int centerIndex = Math.round(mScrollPos / (float) extent);
        for (int pos = Math.max(0, centerIndex - half); pos <= Math.min(count - 1, centerIndex + half); pos++) {
            View child = obtainView(pos);
            mPositions.put(child, pos);
            addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            measureItem(child);
            int itemCenter = center + pos * extent - mScrollPos;
            int main = mainSize(child);
            if (isVertical()) {
                int left = (getWidth() - child.getMeasuredWidth()) / 2;
                int top = itemCenter - main / 2;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                int top = (getHeight() - child.getMeasuredHeight()) / 2;
                int left = itemCenter - main / 2;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            float distance = Math.abs(itemCenter - center) / (float) Math.max(center, 1);
            child.setAlpha(Math.max(0.3f, 1f - distance * 0.7f));
        }
        mScrap.clear();
    }

    private ArrayDeque<View> scrapFor(int type) {
        ArrayDeque<View> list = mScrap.get(type);
        if (list == null) {
            list = new ArrayDeque<>();
            mScrap.put(type, list);
        }
        return list;
    }

    private View obtainView(int position) {
        ArrayDeque<View> scrap = scrapFor(mAdapter.getItemViewType(position));
        return mAdapter.getView(position, scrap.poll(), this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int extent = itemExtent();
        int center = viewMainSize() / 2;
        float a = center - extent / 2f;
        float b = center + extent / 2f;
        if (isVertical()) {
            canvas.drawLine(0, a, getWidth(), a, mLinePaint);
            canvas.drawLine(0, b, getWidth(), b, mLinePaint);
        } else {
            canvas.drawLine(a, 0, a, getHeight(), mLinePaint);
            canvas.drawLine(b, 0, b, getHeight(), mLinePaint);
        }
    }

    // ------------------------------------------------------------------ scrolling

    private int maxScroll() {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        return Math.max(0, count - 1) * itemExtent();
    }

    private void scrollToPos(int pos) {
        mScrollPos = Math.max(0, Math.min(maxScroll(), pos));
        layoutItems();
        invalidate();
    }

    private void settle() {
        int extent = itemExtent();
        int target = Math.round(mScrollPos / (float) extent) * extent;
        if (target != mScrollPos) {
            mScroller.startScroll(0, mScrollPos, 0, target - mScrollPos, 200);
            postInvalidateOnAnimation();
        } else {
            onSettled();
        }
    }

    private void onSettled() {
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        if (count == 0) {
            return;
        }
        mSelectedPosition = Math.max(0, Math.min(count - 1, Math.round(mScrollPos / (float) itemExtent())));
        checkSelectionChanged();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollToPos(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private float motion(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownMotion = mLastMotion = motion(ev);
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(motion(ev) - mDownMotion) > mTouchSlop) {
                    mDragging = true;
                    mLastMotion = motion(ev);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownMotion = mLastMotion = motion(ev);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float now = motion(ev);
                if (!mDragging && Math.abs(now - mDownMotion) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollToPos(mScrollPos - Math.round(now - mLastMotion));
                    mLastMotion = now;
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = isVertical() ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
                if (!mDragging) {
                    // a tap on an item away from the centre selects that item
                    int offset = Math.round((motion(ev) - viewMainSize() / 2f) / itemExtent());
                    int target = Math.round(mScrollPos / (float) itemExtent()) + offset;
                    mScroller.startScroll(0, mScrollPos, 0,
                            Math.max(0, Math.min(maxScroll(), target * itemExtent())) - mScrollPos, 200);
                    postInvalidateOnAnimation();
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(0, mScrollPos, 0, (int) -velocity, 0, 0, 0, maxScroll());
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                endDrag();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settle();
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
