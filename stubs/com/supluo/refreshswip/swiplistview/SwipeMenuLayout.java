// Stand-in for com.supluo.refreshswip.swiplistview.SwipeMenuLayout (refreshswip library), written for this
// project's callers: one list row made of its content view and, to its right, its SwipeMenuView; a
// horizontal swipe slides the content left to show the menu.
package com.supluo.refreshswip.swiplistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class SwipeMenuLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 200;

    private final View mContentView;
    private final SwipeMenuView mMenuView;
    private final Interpolator mCloseInterpolator;
    private final Interpolator mOpenInterpolator;
    private int mPosition;
    private int mMenuViewType;
    private int mOffset; // 0 closed, -menuWidth open
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        this(contentView, menuView, null, null);
    }

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator,
                           Interpolator openInterpolator) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mCloseInterpolator = closeInterpolator;
        mOpenInterpolator = openInterpolator;
        mMenuView.setLayout(this);
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int contentHeight = contentParams != null ? contentParams.height : LayoutParams.WRAP_CONTENT;
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                contentHeight >= 0 ? contentHeight : LayoutParams.WRAP_CONTENT));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                contentHeight >= 0 ? contentHeight : LayoutParams.WRAP_CONTENT));
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width > 0 ? width : mContentView.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        applyOffset();
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenuView getMenuView() {
        return mMenuView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
        mMenuView.setPosition(position);
    }

    public int getMenuViewType() {
        return mMenuViewType;
    }

    public void setMenuViewType(int menuViewType) {
        mMenuViewType = menuViewType;
    }

    int getMenuWidth() {
        return mMenuView.getMeasuredWidth();
    }

    boolean canSwipe() {
        return mMenuView.getMenu().isShowMenu() && !mMenuView.getMenu().getMenuItems().isEmpty();
    }

    public boolean isOpen() {
        return getMenuWidth() > 0 && mOffset <= -getMenuWidth();
    }

    /** Follows a finger {@code dx} px from where the swipe started, {@code fromOffset} being the offset then. */
    void swipe(int fromOffset, float dx) {
        cancelAnimation();
        mOffset = (int) Math.max(-getMenuWidth(), Math.min(0, fromOffset + dx));
        applyOffset();
    }

    int getOffset() {
        return mOffset;
    }

    public void smoothOpenMenu() {
        animateTo(-getMenuWidth(), mOpenInterpolator);
    }

    public void smoothCloseMenu() {
        animateTo(0, mCloseInterpolator);
    }

    public void closeMenu() {
        cancelAnimation();
        mOffset = 0;
        applyOffset();
    }

    private void applyOffset() {
        mContentView.setTranslationX(mOffset);
        mMenuView.setTranslationX(mOffset);
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void animateTo(int target, Interpolator interpolator) {
        cancelAnimation();
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        if (interpolator != null) {
            mAnimator.setInterpolator(interpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Integer) animation.getAnimatedValue();
                applyOffset();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }
}
