/*
 * Base for tab layout styles that paint the indicator and push skin colors and sizes to a tab
 * layout. A factory maps a style code to a subclass. The style keeps only a weak reference to its
 * layout, and most accessors forward straight to it, so they fail once the layout is collected;
 * each subclass's draw checks for that first. updateView reloads the skin resources and applies
 * them through these forwarding setters.
 */
package me.tablayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;

import java.lang.ref.WeakReference;

import ucux.lib.R;
import ucux.lib.util.SkinUtil;

/**
 * Tab 的样式
 */

public abstract class SlidingTabStyle {
    /**
     * Weak so the style does not keep its tab layout alive; get returns null after the layout is
     * collected.
     */
    private WeakReference<StyleTabLayout> mTabLayoutRef;
    public static final int TAB_STYLE_DEFAULT = 0;
    public static final int TAB_STYLE_CARTOON = 1;

    public static SlidingTabStyle createTabStyle(StyleTabLayout tabLayout, int style) {
        SlidingTabStyle tabStyle = null;

        // Any code other than TAB_STYLE_CARTOON, unknown values included, yields the default
        // style.
        switch (style) {
            case TAB_STYLE_CARTOON:
                tabStyle = new CartoonSlidingTabStyle(tabLayout);
                break;
            case TAB_STYLE_DEFAULT:
            default:
                tabStyle = new DefaultSlidingTabStyle(tabLayout);
                break;
        }

        return tabStyle;
    }

    protected SlidingTabStyle(StyleTabLayout slidingTabLayout) {
        mTabLayoutRef = new WeakReference<>(slidingTabLayout);
    }

    protected StyleTabLayout getStyleTabLayout() {
        return mTabLayoutRef.get();
    }

    /**
     * Both implementations here return early when the layout reference has been cleared.
     */
    abstract void draw(Canvas canvas);

    protected int getTabLayoutHeight(){
        return getStyleTabLayout().getHeight();
    }

    protected int getTabLayoutWidth(){
        return getStyleTabLayout().getWidth();
    }

    protected int getIndicatorLeft(){
        return getStyleTabLayout().getIndicatorLeft();
    }

    protected int getIndicatorRight(){
        return getStyleTabLayout().getIndicatorRight();
    }

    protected int getIndicatorHeight(){
        return getStyleTabLayout().getIndicatorHeight();
    }

    protected void setIndicatorHeight(int height){
        getStyleTabLayout().setIndicatorHeight(height);
    }

    protected int getIndicatorColor(){
        return getStyleTabLayout().getIndicatorColor();
    }

    protected void setIndicatorColor(int color){
        getStyleTabLayout().setIndicatorColor(color);
    }

    public void setTabBackgroundColor(int color) {
        getStyleTabLayout().setTabBackgroundColor(color);
    }

    /**
     * Takes color resource ids, not colors, and resolves both through SkinUtil against the
     * layout's context before passing them on.
     */
    public void setTabTextColors(int normalColorResId, int selectedColorResId){
        getStyleTabLayout().setTabTextColors(SkinUtil.getColor(getContext(), normalColorResId)
                , SkinUtil.getColor(getContext(), selectedColorResId));
    }

    public int getTabSelectedBackgroundColor(){
        return getStyleTabLayout().getTabSelectedBackgroundColor();
    }

    public void setTabSelectedBackgroundColor(int color) {
        getStyleTabLayout().setTabSelectedBackgroundColor(color);
    }

    protected Resources getResources() {
        return getStyleTabLayout().getResources();
    }

    protected Context getContext(){
        return getStyleTabLayout().getContext();
    }

    protected int getColor(@ColorRes int resId) {
        return SkinUtil.getColor(getStyleTabLayout().getContext(), resId);
    }

    protected int getDimension(@DimenRes int resId){
        return SkinUtil.getDimensionPixelSize(getStyleTabLayout().getContext(), resId);
    }

    /**
     * 每次切换皮肤时，都会执行该方法
     *
     */
    public void updateView() {
        setTabTextColors(R.color.skin_index_tab_text_color, R.color.skin_index_tab_text_color_selected);
        // setIndicatorColor is overridable, so a subclass can react here; the default style
        // rebuilds its tinted drawable.
        setIndicatorColor(getColor(R.color.skin_index_tab_indicator_color));
        setIndicatorHeight(getDimension(R.dimen.skin_index_tab_indicator_height));

        setTabBackgroundColor(getColor(R.color.skin_index_tab_background));
        setTabSelectedBackgroundColor(getColor(R.color.skin_index_tab_background_selected));
    }
}
