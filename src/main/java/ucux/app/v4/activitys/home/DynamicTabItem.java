/*
 * Bottom tab whose icons come from remote URLs in a TabApiModel and not from bundled resources.
 * The constructor stores three URLs, then calls applyChanged. Each skin hook makes a fresh
 * TabProcessor. The standard hook loads the tint URL for both states and tints the result with the
 * image colour state list. The non-standard hook loads separate normal and selected images and
 * leaves them untinted. A processor sets the text colour and starts two asynchronous loads. It
 * sets the icon only once both drawables have arrived, and any failed load switches to a local
 * default drawable.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.TabApiModel;
import ucux.lib.util.SkinUtil;

/**
 * <p>
 *     底下Tab栏，动态加载资源的底部Tab。
 *     图片加载失败时，从本地加载默认图片。
 * </p>
 */
public class DynamicTabItem extends HomeTabItem {
    private String mTintUrl;    // TintUrl
    private String mNormalUrl;  // 默认状态下渲染图片
    private String mSelectedUrl;// 选中状态下渲染图片

    public DynamicTabItem(Context context, TabApiModel model) {
        // The fragment tag is derived from the act type and the URL, and the model name becomes
        // the label.
        super(context, getFragmentTag(model.getActType(), model.getUrl()), model.getName());
        mTintUrl = model.getIcon1();
        mNormalUrl = model.getIcon3();
        mSelectedUrl = model.getIcon2();
        applyChanged();
    }

    /**
     * 创建选中或默认状态图片资源
     */
    private StateListDrawable createTabStateListDrawable(Drawable normapDrawable, Drawable selectedDrawable) {
        // A StateListDrawable uses the first entry that matches. The negative entry matches
        // whenever the view is not selected, and the empty set matches any state, so it acts as a
        // catch-all that falls back to the normal image.
        int[][] state = new int[][]{
                new int[]{-android.R.attr.state_selected},  //未选中
                new int[]{android.R.attr.state_selected},   //选中
                new int[]{}                                 //空
        };
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(state[0], normapDrawable);
        drawable.addState(state[1], selectedDrawable);
        drawable.addState(state[2], normapDrawable);
        return drawable;
    }

    @Override
    boolean applyStandardSkinChanged() {
        // The same URL is passed for both states, so both images are identical; in this mode,
        // selected and unselected look different only through tinting.
        return new TabProcessor(true).apply(mTintUrl, mTintUrl);
    }

    @Override
    boolean applyNonStandardSkinChanged() {
        return new TabProcessor(false).apply(mNormalUrl, mSelectedUrl);
    }

    /**
     * Tab使用资源处理类
     */
    private class TabProcessor {
        /**
         * These fields belong to one apply pass; each skin change makes a new processor, so
         * drawables from an earlier pass are never mixed in.
         */
        private boolean isStandard;
        private Drawable mNormalDrawable;
        private Drawable mSelectedDrawable;

        TabProcessor(boolean isStandard) {
            this.isStandard = isStandard;
        }

        boolean apply(String normalUrl, String selectedUrl) {
            getTextView().setTextColor(TabBiz.INSTANCE.getTabTextColorStateList(getContext()));
            loadTabIconDrawable(getContext(), normalUrl, selectedUrl);
            return true;
        }

        /**
         * 加载Tab资源图片
         */
        private void loadTabIconDrawable(Context context, String normalUrl, String selectedUrl) {
            // The two loads are independent and may finish in either order, so each success only
            // stores its drawable and then checks whether the pair is complete.
            ImageLoader.load(context, normalUrl, new ImageLoader.DrawableListener() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    mNormalDrawable = drawable;
                    tryToApplyTabImage();
                }

                @Override
                public void onLoadFailed(Exception e) {
                    onTabImageLoadFailed();
                }
            });

            ImageLoader.load(context, selectedUrl, new ImageLoader.DrawableListener() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    mSelectedDrawable = drawable;
                    tryToApplyTabImage();
                }

                @Override
                public void onLoadFailed(Exception e) {
                    onTabImageLoadFailed();
                }
            });
        }

        /**
         * 尝试展示Tab的图片资源
         */
        private void tryToApplyTabImage() {
            // If only one drawable has arrived, the icon is left unchanged until the second one
            // arrives.
            if (mNormalDrawable != null && mSelectedDrawable != null) {
                StateListDrawable drawable = createTabStateListDrawable(mNormalDrawable, mSelectedDrawable);
                if (isStandard) {
                    Drawable tintDrawable = SkinUtil.tintDrawable(drawable,
                            TabBiz.INSTANCE.getTabImageColorStateList(getContext()));
                    getImageView().setImageDrawable(tintDrawable);
                } else {
                    getImageView().setImageDrawable(drawable);
                }
            }
        }

        /**
         * 资源加载失败时，调用它加载本地默认图片
         */
        private void onTabImageLoadFailed() {
            // Clearing both stops a late success from the other load from completing the pair. For
            // example, if the selected image fails first, a later normal success leaves
            // mSelectedDrawable null, so the default stays.
            mNormalDrawable = null;
            mSelectedDrawable = null;
            // The fallback is chosen by the tab's act type and by whether the standard skin is
            // active.
            Drawable defDrawable = TabBiz.INSTANCE.getTabImageDrawable(getContext(), getTabActType(), isStandard);
            getImageView().setImageDrawable(defDrawable);
        }
    }
}
