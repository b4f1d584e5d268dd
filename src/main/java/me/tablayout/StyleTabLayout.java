/*
 * Builds a horizontally scrolling tab bar: each Tab owns a TabView, placed with equal weight in
 * one SlidingTabStrip row that is the scroll view's only child. Selection always passes through
 * selectTab, from addTab for the first tab or from a tap via Tab.select. selectTab marks views
 * selected, records the selected view's left and right as indicator bounds, scrolls the tab toward
 * the centre and notifies the listener. The strip draws the tabs, then lets the current
 * SlidingTabStyle paint over them.
 */
package me.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar whose selection indicator is drawn by a {@link SlidingTabStyle} (a plain underline, or a
 * rounded box over a baseline), so that the look follows the skin. Tabs show an icon over a text,
 * or a custom view.
 */
public class StyleTabLayout extends HorizontalScrollView {
    /**
     * Converted to pixels in the constructor; setIndicatorHeight can change it later.
     */
    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 2;
    private static final int TAB_PADDING_DP = 12;

    private final List<Tab> mTabs = new ArrayList<>();
    private final SlidingTabStrip mTabStrip;
    private Tab mSelectedTab;
    private OnTabSelectedListener mOnTabSelectedListener;
    private SlidingTabStyle mSlidingTabStyle;

    /**
     * -1 means there are no bounds: either nothing is selected or the selected tab has not been
     * laid out yet (width 0).
     */
    private int mIndicatorLeft = -1;
    private int mIndicatorRight = -1;
    private int mIndicatorHeight;
    /**
     * Transparent by default, so the indicator stays invisible until a colour is set.
     */
    private int mIndicatorColor = Color.TRANSPARENT;
    private int mTabSelectedBackgroundColor = Color.TRANSPARENT;
    /**
     * Null until setTabTextColors is called; until then TabView leaves each TextView's own colour
     * alone.
     */
    private ColorStateList mTabTextColors;

    public StyleTabLayout(Context context) {
        this(context, null);
    }

    public StyleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the layout's width, which the weight-1 tab views
        // share.
        setFillViewport(true);
        mIndicatorHeight = dpToPx(DEFAULT_INDICATOR_HEIGHT_DP);
        mTabStrip = new SlidingTabStrip(context);
        // super.addView inserts the strip as the one child a HorizontalScrollView allows; tab
        // views go into the strip, never into this view.
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Created last because the style receives this layout; it draws until setSlidingTabStyle
        // replaces it.
        mSlidingTabStyle = SlidingTabStyle.createTabStyle(this, SlidingTabStyle.TAB_STYLE_DEFAULT);
    }

    // ---- tabs ----

    @NonNull
    public Tab newTab() {
        return new Tab(this);
    }

    /**
     * Appends tab; the first tab added becomes the selected one.
     */
    public void addTab(@NonNull Tab tab) {
        // A Tab's view belongs to the layout that created it, so only tabs from this layout's
        // newTab are accepted.
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different StyleTabLayout.");
        }
        // The position is the list index at the time of adding: the third tab added gets 2.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        // Width 0 with weight 1 gives every tab an equal share. Adding the same Tab twice fails
        // here because its view already has a parent.
        mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // The first tab added is selected at once, and a listener that is already set hears
        // onTabSelected for it; set the listener before adding tabs to receive that call.
        if (mSelectedTab == null) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    /**
     * The tab at index, or null when there is none.
     */
    @Nullable
    public Tab getTabAt(int index) {
        // With three tabs, getTabAt(3) and getTabAt(-1) both return null.
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /**
     * Called from addTab and Tab.select. Choosing the tab that is already selected only reports
     * onTabReselected; no redraw, scroll or unselect happens.
     */
    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null && mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(current);
            }
            return;
        }
        mSelectedTab = tab;
        // setSelected drives the state_selected entry of the text ColorStateList.
        for (Tab t : mTabs) {
            t.mView.setSelected(t == tab);
        }
        // Runs with the current layout. A tab not yet measured leaves the bounds at -1, and the
        // strip's onLayout fills them in afterwards.
        updateIndicatorPosition();
        // Centres the tab: in a 400 px layout, a tab at left 500 that is 100 px wide scrolls to
        // 500 - 150 = 350. Math.max stops tabs near the start from giving a negative scroll.
        if (tab != null) {
            // Keeps the selected tab in sight when the strip is wider than the layout.
            smoothScrollTo(Math.max(0, tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2), 0);
        }
        // Listeners run after the new state is in place, unselected before selected, so both see
        // the new getSelectedTabPosition.
        if (mOnTabSelectedListener != null) {
            if (current != null) {
                mOnTabSelectedListener.onTabUnselected(current);
            }
            if (tab != null) {
                mOnTabSelectedListener.onTabSelected(tab);
            }
        }
    }

    /**
     * View of the selected tab, or null without tabs.
     */
    View getSelectedTab() {
        return mSelectedTab != null ? mSelectedTab.mView : null;
    }

    private void updateIndicatorPosition() {
        View selected = getSelectedTab();
        // A zero width means the tab has not been laid out, so its left and right are not yet
        // meaningful.
        if (selected != null && selected.getWidth() > 0) {
            mIndicatorLeft = selected.getLeft();
            mIndicatorRight = selected.getRight();
        } else {
            mIndicatorLeft = mIndicatorRight = -1;
        }
        // The redraw is scheduled for the next animation frame rather than done at once.
        mTabStrip.postInvalidateOnAnimationCompat();
    }

    // ---- style ----

    /**
     * Sets the style that draws the indicator; call {@link SlidingTabStyle#updateView()} after it
     * to apply the skin's colours.
     */
    public void setSlidingTabStyle(SlidingTabStyle style) {
        mSlidingTabStyle = style;
        mTabStrip.postInvalidateOnAnimationCompat();
    }

    public SlidingTabStyle getSlidingTabStyle() {
        return mSlidingTabStyle;
    }

    /**
     * These package-private accessors serve callers in this package; each setter below redraws the
     * strip only when the value actually changes.
     */
    int getIndicatorLeft() {
        return mIndicatorLeft;
    }

    int getIndicatorRight() {
        return mIndicatorRight;
    }

    int getIndicatorHeight() {
        return mIndicatorHeight;
    }

    void setIndicatorHeight(int height) {
        if (mIndicatorHeight != height) {
            mIndicatorHeight = height;
            mTabStrip.postInvalidateOnAnimationCompat();
        }
    }

    int getIndicatorColor() {
        return mIndicatorColor;
    }

    void setIndicatorColor(int color) {
        if (mIndicatorColor != color) {
            mIndicatorColor = color;
            mTabStrip.postInvalidateOnAnimationCompat();
        }
    }

    /**
     * Sets the background of the whole scroll view rather than the strip; setBackgroundColor
     * redraws by itself, so no change check is needed.
     */
    void setTabBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    int getTabSelectedBackgroundColor() {
        return mTabSelectedBackgroundColor;
    }

    void setTabSelectedBackgroundColor(int color) {
        if (mTabSelectedBackgroundColor != color) {
            mTabSelectedBackgroundColor = color;
            mTabStrip.postInvalidateOnAnimationCompat();
        }
    }

    /**
     * Text colours of the tabs: normalColor for the others, selectedColor for the selected one.
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        // The first matching state wins, so the selected entry must come before the empty set,
        // which matches every state.
        mTabTextColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, normalColor});
        // Tabs already added apply the new colours now; later tabs apply them at their next
        // update.
        for (Tab tab : mTabs) {
            tab.mView.update();
        }
    }

    private int dpToPx(int dp) {
        // The cast truncates: 2 dp at density 1.5 is 3 px, and 12 dp at density 1.33 is 15.96,
        // giving 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * On a change, onTabUnselected comes before onTabSelected; tapping the current tab gives only
     * onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    // ---- tab ----

    public static final class Tab {
        /**
         * Fixed at construction, so a tab can never move to another layout.
         */
        final StyleTabLayout mParent;
        /**
         * Created eagerly with parent.new, because TabView is an inner class that reads the
         * layout's text colours and padding.
         */
        final TabView mView;
        private Drawable mIcon;
        private CharSequence mText;
        private View mCustomView;
        private Object mTag;
        /**
         * Stays -1 until addTab assigns the index.
         */
        int mPosition = -1;

        Tab(StyleTabLayout parent) {
            mParent = parent;
            mView = parent.new TabView(parent.getContext(), this);
        }

        @Nullable
        public Drawable getIcon() {
            return mIcon;
        }

        @NonNull
        public Tab setIcon(@Nullable Drawable icon) {
            mIcon = icon;
            mView.update();
            return this;
        }

        @NonNull
        public Tab setIcon(@DrawableRes int resId) {
            // An unknown resource id throws Resources.NotFoundException.
            return setIcon(ContextCompat.getDrawable(mParent.getContext(), resId));
        }

        @Nullable
        public CharSequence getText() {
            return mText;
        }

        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            mText = text;
            mView.update();
            return this;
        }

        @NonNull
        public Tab setText(@StringRes int resId) {
            // getText keeps any styled spans in the string resource.
            return setText(mParent.getResources().getText(resId));
        }

        /**
         * A custom view replaces the icon and text views of the tab.
         */
        @Nullable
        public View getCustomView() {
            return mCustomView;
        }

        @NonNull
        public Tab setCustomView(@Nullable View view) {
            mCustomView = view;
            mView.update();
            return this;
        }

        @Nullable
        public Object getTag() {
            return mTag;
        }

        @NonNull
        public Tab setTag(@Nullable Object tag) {
            // The tag is only stored; nothing in the layout reads it.
            mTag = tag;
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mParent.getSelectedTabPosition() == mPosition;
        }

        public void select() {
            mParent.selectTab(this);
        }
    }

    /**
     * An inner class, so it can read mTabTextColors and dpToPx of its layout.
     */
    class TabView extends FrameLayout implements View.OnClickListener {
        private final Tab mTab;
        private final LinearLayout mDefaultContent;
        private final ImageView mIconView;
        private final TextView mTextView;
        private View mCustomView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            // 12 dp of horizontal padding on each side reduces the width left for icon and text.
            int padding = dpToPx(TAB_PADDING_DP);
            setPadding(padding, 0, padding, 0);
            setOnClickListener(this);

            mDefaultContent = new LinearLayout(context);
            mDefaultContent.setOrientation(LinearLayout.VERTICAL);
            mDefaultContent.setGravity(Gravity.CENTER);
            mIconView = new ImageView(context);
            mDefaultContent.addView(mIconView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            // Long text stays on one line and ends with an ellipsis instead of wrapping.
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mDefaultContent.addView(mTextView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(mDefaultContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        void update() {
            View custom = mTab.mCustomView;
            // Swaps views only when the custom view changed, so repeated updates leave the same
            // child in place.
            if (custom != mCustomView) {
                if (mCustomView != null) {
                    removeView(mCustomView);
                }
                if (custom != null) {
                    // A view can have only one parent, so the custom view is detached from its old
                    // one first; addView would throw otherwise.
                    ViewParent parent = custom.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(custom);
                    }
                    addView(custom);
                }
                mCustomView = custom;
            }
            // The default content is hidden, not removed, and is still refreshed below, so
            // clearing the custom view brings back the current icon and text.
            mDefaultContent.setVisibility(custom == null ? View.VISIBLE : View.GONE);

            mIconView.setImageDrawable(mTab.mIcon);
            mIconView.setVisibility(mTab.mIcon != null ? View.VISIBLE : View.GONE);
            mTextView.setText(mTab.mText);
            // Null or empty text hides the TextView, so an icon-only tab shows the icon centred
            // alone.
            mTextView.setVisibility(TextUtils.isEmpty(mTab.mText) ? View.GONE : View.VISIBLE);
            // Skipped when no colours were set, so the TextView keeps its own colour.
            if (mTabTextColors != null) {
                mTextView.setTextColor(mTabTextColors);
            }
        }

        @Override
        public void onClick(View v) {
            // Goes through Tab.select, so a tap on the selected tab reports onTabReselected.
            mTab.select();
        }
    }

    /**
     * Row of tab views; draws the indicator of the current style over them.
     */
    private class SlidingTabStrip extends LinearLayout {
        SlidingTabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // A LinearLayout without a background is flagged not to draw, and its draw override
            // could then be skipped; clearing the flag makes the draw below run for the indicator.
            setWillNotDraw(false);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // After the children are placed, the bounds are refreshed from the selected tab, so a
            // selection made before layout gets real values.
            super.onLayout(changed, l, t, r, b);
            View selected = getSelectedTab();
            if (selected != null) {
                mIndicatorLeft = selected.getLeft();
                mIndicatorRight = selected.getRight();
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // Children are drawn first, then the style, so the indicator is painted over the tabs.
            super.draw(canvas);
            if (mSlidingTabStyle != null) {
                mSlidingTabStyle.draw(canvas);
            }
        }

        void postInvalidateOnAnimationCompat() {
            // ViewCompat provides this call on API levels that lack postInvalidateOnAnimation.
            android.support.v4.view.ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
