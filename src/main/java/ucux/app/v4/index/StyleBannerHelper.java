/*
 * Styles the home banner according to the skin's integer setting: 1 gives the cartoon style and
 * any other value the default style. The banner is held only weakly, and updateView does nothing
 * once the banner is gone. The cartoon style pads the pager and lets neighbouring pages show,
 * scaled by ScaleTransformer, while the default style undoes all of this.
 */
package ucux.app.v4.index;

import android.content.Context;
import android.support.v4.view.ViewCompat;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.lang.ref.WeakReference;

import ucux.app.R;
import ucux.lib.util.SkinUtil;
import ucux.lib.util.ViewUtil;

/**
 * 首页banner style viewHelper
 */
public class StyleBannerHelper {
    public static final int BANNER_STYLE_DEFAULT = 0;
    public static final int BANNER_STYLE_CARTOON = 1;

    private static final float RATIO_BANNER = 0.4f;
    private static final float BANNER_PADDING = 20;

    private WeakReference<ConvenientBanner> mBannerRef;

    public StyleBannerHelper(ConvenientBanner banner){
        mBannerRef = new WeakReference<>(banner);
    }

    /**
     * Any style value other than BANNER_STYLE_CARTOON falls back to the default style.
     */
    protected BannerStyle createBannerStyle(int style){
        if(style == BANNER_STYLE_CARTOON)
            return new CartoonStyle();

        return new DefaultStyle();
    }

    /**
     * The null check has to come before getStyle, because getContext reads the banner without
     * checking the reference.
     */
    public void updateView(){
        if(mBannerRef.get() != null) {
            BannerStyle bannerStyle = createBannerStyle(getStyle());
            bannerStyle.updateView(mBannerRef.get());
        }
    }

    public Context getContext(){
        return mBannerRef.get().getContext();
    }

    private int getStyle(){
        return SkinUtil.getInteger(getContext(), R.integer.skin_index_banner_style);
    }

    abstract class BannerStyle {

        abstract void updateView(ConvenientBanner banner);
    }

    class CartoonStyle extends BannerStyle{

        @Override
        public void updateView(ConvenientBanner banner){
            banner.setPointViewVisible(false);
            banner.setBackgroundColor(SkinUtil.getColor(banner.getContext()
                    , R.color.skin_index_banner_background));
            CBLoopViewPager pager = banner.getViewPager();
            // Turning off clipping lets the pages beside the current one draw into the 20dp side
            // padding, and the transformer then shrinks them.
            pager.setClipChildren(false);
            pager.setClipToPadding(false);
            ViewCompat.setPaddingRelative(pager, ViewUtil.dpToPx(banner.getResources(), BANNER_PADDING)
                    , ViewUtil.dpToPx(banner.getResources(), 8)
                    , ViewUtil.dpToPx(banner.getResources(), BANNER_PADDING)
                    , ViewUtil.dpToPx(banner.getResources(), 8));
            pager.setPageTransformer(true, new ScaleTransformer(pager));
            // Setting the same adapter again rebuilds the pages already shown, so the new padding
            // and transformer apply to them too.
            if(pager.getAdapter() != null)
                pager.setAdapter(pager.getAdapter());
        }
    }

    class DefaultStyle extends BannerStyle{

        @Override
        public void updateView(ConvenientBanner banner){
            banner.setPointViewVisible(true);
            banner.setBackgroundColor(SkinUtil.getColor(banner.getContext()
                    , R.color.skin_index_banner_background));
            CBLoopViewPager pager = banner.getViewPager();
            // Clipping, zero padding and no transformer undo everything the cartoon style sets, so
            // the two styles can be switched back and forth at runtime.
            pager.setClipChildren(true);
            pager.setClipToPadding(true);
            ViewCompat.setPaddingRelative(pager, 0, 0, 0, 0);
            pager.setPageTransformer(true, null);
            if(pager.getAdapter() != null)
                pager.setAdapter(pager.getAdapter());
        }
    }
}
