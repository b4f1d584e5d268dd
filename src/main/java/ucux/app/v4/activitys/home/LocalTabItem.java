/*
 * Bottom tab whose icons are two local drawable resource ids. Both skin hooks ask TabBiz for a
 * drawable built from the default and focused ids, differing only by the standard flag, and reset
 * the text colour.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * <p>
 *     底下Tab栏，本地加载资源的底部Tab
 * </p>
 */
public class LocalTabItem extends HomeTabItem {

    private int mDefImg;        // 默认状态下渲染图片
    private int mFocusImg;      // 选中状态下渲染图片

    public LocalTabItem(Context context, int actType, String name, int defImg, int focusImg) {
        // No URL is passed, since the icons are local resources.
        super(context, getFragmentTag(actType, null), name);
        mDefImg = defImg;
        mFocusImg = focusImg;
        applyChanged();
    }

    @Override
    boolean applyStandardSkinChanged() {
        // Passing true builds the standard-skin drawable from the same pair of ids that the
        // non-standard hook uses.
        Drawable tabImageDrawable = TabBiz.INSTANCE.getTabImageDrawable(getContext(), mDefImg, mFocusImg, true);
        getImageView().setImageDrawable(tabImageDrawable);
        getTextView().setTextColor(TabBiz.INSTANCE.getTabTextColorStateList(getContext()));
        return true;
    }

    @Override
    boolean applyNonStandardSkinChanged() {
        Drawable tabImageDrawable = TabBiz.INSTANCE.getTabImageDrawable(getContext(), mDefImg, mFocusImg, false);
        getImageView().setImageDrawable(tabImageDrawable);
        getTextView().setTextColor(TabBiz.INSTANCE.getTabTextColorStateList(getContext()));
        return true;
    }

}
