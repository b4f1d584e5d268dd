/*
 * Builds skin-aware colors and drawables by reading resources through SkinUtil, and attaches the
 * user-info top background to the skin system. The selector builders share one three-entry state
 * layout: unselected or unpressed, then selected or pressed, then an empty fallback that matches
 * any state. UserTopBackgroundAttr calls back into buildMineBgDrawable, so re-applying the skin
 * rebuilds that background from the skin's current resources. Every call creates new selector or
 * gradient objects, so views never share drawable state through these helpers.
 */
package ucux.frame.manager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;
import easy.skin.attr.TabLayoutSelectedTextColorAttr;
import easy.skin.impl.ISkinDelegate;

import java.util.Collections;

import ucux.frame.FrameApp;
import ucux.frame.R;
import ucux.frame.manager.skinattr.UserTopBackgroundAttr;
import ucux.lib.util.SkinUtil;

/**
 * 皮肤处理
 */
public class SkinRes {


    public static int getThemeTextColor() {
        // Uses the application instance as the Context, so this overload can be called where no
        // Context is at hand.
        return getThemeTextColor(FrameApp.Companion.instance());
    }

    /**
     * 主题主文字颜色 {@link R.color#skin_color_primary_text }
     */
    @Deprecated
    public static int getThemeTextColor(Context context) {
        return SkinUtil.getColor(context, R.color.skin_color_primary_text);
    }


    /**
     * Selectors take the first entry whose states match. For a selected view, entry 0 needs "not
     * selected" and fails, and entry 1 matches, giving focusColor. For a view that is not
     * selected, entry 0 matches, giving defaultColor.
     */
    public static ColorStateList buildSelectColorStateList(Context context, @ColorRes int normalColorRes, @ColorRes int selectedColorRes) {
        int defaultColor = SkinUtil.getColor(context, normalColorRes);
        int focusColor = SkinUtil.getColor(context, selectedColorRes);
        int[] colors = new int[]{defaultColor, focusColor, defaultColor};
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        //default
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * Uses the same three-entry layout as buildSelectColorStateList. The normal drawable object is
     * added twice, for "not selected" and for the fallback, so those two entries share one
     * instance.
     */
    public static StateListDrawable buildSelectStateListDrawable(Context context, @DrawableRes int normalResId, @DrawableRes int seletedResId) {
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        //default
        states[2] = new int[]{};

        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable defaultDrawable = SkinUtil.getDrawable(context, normalResId);
        Drawable selectDrawable = SkinUtil.getDrawable(context, seletedResId);
        stateListDrawable.addState(states[0], defaultDrawable);
        stateListDrawable.addState(states[1], selectDrawable);
        stateListDrawable.addState(states[2], defaultDrawable);
        return stateListDrawable;
    }

    public static ColorStateList buildMainTabSelectColorState(Context context) {
        return buildSelectColorStateList(context, R.color.skin_home_tab_tint, R.color.skin_home_tab_tint_focus);
    }

    /**
     * Only delegates to buildSelectStateListDrawable; it adds no tab-specific resources.
     */
    public static StateListDrawable buildMainTabSelectDrawableState(Context context, @DrawableRes int normalResId, @DrawableRes int seletedResId) {
        return buildSelectStateListDrawable(context, normalResId, seletedResId);
    }

    /**
     * Gives the same selector as buildMainTabSelectColorState.
     */
    public static ColorStateList buildGrayToThemeForSelect(Context context) {
        return buildMainTabSelectColorState(context);
    }


    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return SkinUtil.getDrawable(context, resId);
    }

    public static Drawable buildMineBgDrawable(Context context) {
        // A style value of 0 gives a two-color gradient from bottom-left to top-right. Any other
        // value uses the skin's skin_uinfo_top_bg drawable.
        int type = SkinUtil.getInteger(context, R.integer.skin_config_uinfo_top_bg_style);
        if (type == 0) {
            int startColor = SkinUtil.getColor(context, R.color.skin_uinfo_top_bg_start_color);
            int endColor = SkinUtil.getColor(context, R.color.skin_uinfo_top_bg_end_color);
            int[] colors = new int[]{startColor, endColor};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            return gradientDrawable;
        }
        return SkinUtil.getDrawable(context, R.drawable.skin_uinfo_top_bg);
    }

    /**
     * 设置个人信息界面的背景
     */
    public static void applyUserTopBgSkinAttr(ISkinDelegate iSkinDelegate, View target, boolean refresh) {
        // The delegate keeps the view with a UserTopBackgroundAttr, so later skin changes reapply
        // the background. With refresh, the attribute is applied once at once. If no SkinView is
        // returned, nothing is applied.
        SkinView skinView = iSkinDelegate.addSkinView(target, Collections.singletonList((SkinAttr) new UserTopBackgroundAttr()));
        if (refresh && skinView != null) {
            skinView.apply();
        }
    }

    /**
     * Sets the width to the screen width and the height to half of it; for example, 1080 px gives
     * 540 px. The view must already have layout params.
     */
    private static void setUserTopBgRadio(View view) {
        int width = view.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width / 2.f);
        view.setLayoutParams(layoutParams);
    }

    public static Drawable buildChatBgDrawable(Context context) {
        int startColor = SkinUtil.getColor(context, R.color.skin_chat_msg_bg_start_color);
        int endColor = SkinUtil.getColor(context, R.color.skin_chat_msg_bg_end_color);
        int[] colors = new int[]{startColor, endColor};
        // A vertical gradient from the start color at the top to the end color at the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        return gradientDrawable;
    }

    /**
     * Same layout as the selected builder but keyed on state_pressed, so the pressed drawable only
     * shows while the view is touched.
     */
    public static StateListDrawable buildPressedStateListDrawable(Context context, int normalResId, int pressedResId) {
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_pressed};
        states[2] = new int[]{};

        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable defaultDrawable = SkinUtil.getDrawable(context, normalResId);
        Drawable selectDrawable = SkinUtil.getDrawable(context, pressedResId);
        stateListDrawable.addState(states[0], defaultDrawable);
        stateListDrawable.addState(states[1], selectDrawable);
        stateListDrawable.addState(states[2], defaultDrawable);
        return stateListDrawable;
    }

    /**
     * Stores the resource's entry and type names instead of its id, because skin attributes look
     * resources up by name in the active skin, as SwitchButtonAttr does with resEntryName.
     */
    public static SkinAttr buildTabLayoutSelectedTextColor(Context context, int resId) {
        TabLayoutSelectedTextColorAttr skinAttr = new TabLayoutSelectedTextColorAttr();
        skinAttr.attrName = "tabSelectedTextColor";
        skinAttr.resEntryName = SkinUtil.getResourceEntryName(context, resId);
        skinAttr.resTypeName = SkinUtil.getResourceTypeName(context, resId);
        return skinAttr;
    }
}
