// Stand-in for com.supluo.refreshswip.swiplistview.SwipeMenuListView (refreshswip library), written for this
// project's callers: a ListView whose rows can be swiped left to show the menu the SwipeMenuCreator gives
// for them; a click on a menu button goes to the OnMenuItemClickListener.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    /** Told when a menu button is clicked; returning false closes the menu. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** True while a row is being swiped by the finger. */
    private static volatile boolean sSwiping;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private Interpolator mCloseInterpolator;
    private Interpolator mOpenInterpolator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mDownOffset;
    private boolean mSwipingHere;
    private SwipeMenuLayout mTouchView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** True while some row of a swipe list is being swiped by the finger. */
    public static boolean isOpen() {
        return sSwiping;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public Interpolator getCloseInterpolator() {
        return mCloseInterpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator;
    }

    public Interpolator getOpenInterpolator() {
        return mOpenInterpolator;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        mOpenInterpolator = interpolator;
    }

    public void setAdapter(ListAdapter adapter, SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        setAdapter(adapter);
    }

    /** Wraps {@code adapter} so that each of its rows carries its swipe menu. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkStartSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwipingHere || checkStartSwipe(ev)) {
                    mTouchView.swipe(mDownOffset, ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwipingHere) {
                    mSwipingHere = false;
                    sSwiping = false;
                    if (-mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.smoothOpenMenu();
                    } else {
                        mTouchView.smoothCloseMenu();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwipingHere = false;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        SwipeMenuLayout touched = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        if (mTouchView != null && mTouchView != touched && mTouchView.getOffset() != 0) {
            mTouchView.smoothCloseMenu();
        }
        mTouchView = touched;
        mDownOffset = touched != null ? touched.getOffset() : 0;
    }

    private boolean checkStartSwipe(MotionEvent ev) {
        if (mSwipingHere) {
            return true;
        }
        if (mTouchView == null || !mTouchView.canSwipe()) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
            mSwipingHere = true;
            sSwiping = true;
            mDownX = ev.getX();
            mDownOffset = mTouchView.getOffset();
            getParent().requestDisallowInterceptTouchEvent(true);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    /** Wraps the caller's adapter: each row view goes into a SwipeMenuLayout with its menu. */
    private final class MenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int menuType = mMenuCreator != null ? mMenuCreator.getMenuItemViewType(position) : 0;
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            if (layout == null || layout.getMenuViewType() != menuType) {
                View content = mAdapter.getView(position, layout != null ? layout.getContentView() : null, parent);
                if (layout != null) {
                    layout.removeAllViews();
                }
                layout = new SwipeMenuLayout(content, createMenuView(position), mCloseInterpolator, mOpenInterpolator);
                layout.setMenuViewType(menuType);
            } else {
                layout.closeMenu();
                View content = mAdapter.getView(position, layout.getContentView(), parent);
                if (content != layout.getContentView()) {
                    layout = new SwipeMenuLayout(content, createMenuView(position), mCloseInterpolator, mOpenInterpolator);
                    layout.setMenuViewType(menuType);
                }
            }
            layout.setPosition(position);
            return layout;
        }

        private SwipeMenuView createMenuView(int position) {
            SwipeMenu menu = mMenuCreator != null ? mMenuCreator.getSwipeMenu(getContext(), position) : null;
            if (menu == null) {
                menu = new SwipeMenu(getContext());
                menu.setShowMenu(false);
            }
            SwipeMenuView menuView = new SwipeMenuView(menu, SwipeMenuListView.this);
            menuView.setOnSwipeItemClickListener(this);
            return menuView;
        }

        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            boolean keepOpen = false;
            if (mOnMenuItemClickListener != null) {
                keepOpen = mOnMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
            }
            if (!keepOpen && mTouchView != null) {
                mTouchView.smoothCloseMenu();
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
