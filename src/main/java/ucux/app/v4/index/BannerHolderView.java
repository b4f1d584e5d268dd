/*
 * Banner page holder for AD items. createView builds one ADImageView per page, and UpdateUI later
 * fills that same view, so createView must run first. It loads the ad thumbnail through Glide,
 * rounds the corners when the skin selects style 1, and records an analytics event on click for
 * ads with a URL.
 */
package ucux.app.v4.index;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.request.RequestOptions;

import halo.android.integration.glide.GlideSupport;
import halo.android.integration.glide.GlideSupportKt;
import halo.common.android.util.Util_dimenKt;

import ucux.app.R;
import ucux.entity.common.AD;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.util.SkinUtil;
import ucux.mdl.common.ad.ADImageView;

/**
 * des:图片轮播视图
 */
public class BannerHolderView implements Holder<AD> {
    /**
     * Theme attribute whose drawable gives the pressed ripple or highlight used as the image
     * foreground.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.selectableItemBackground
    };
    private ADImageView imageView;

    private Drawable getForeground(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Index 0 matches the single entry in ATTRS; recycling the TypedArray afterwards releases
        // it back to the system.
        Drawable foreground = a.getDrawable(0);
        a.recycle();
        return foreground;
    }

    @Override
    public View createView(Context context) {
        imageView = new ADImageView(context);
        imageView.setIsAttachToViewPager(true);

        // View.setForeground is only available from API 23 (M), so older devices get no pressed
        // feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setForeground(getForeground(context));
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final AD ad) {
        // Resetting to the loading placeholder first keeps a reused page from showing the previous
        // ad while the new image loads.
        imageView.setImageResource(R.drawable.ph_img_loading);

        imageView.attachADData(ad);

        RequestOptions options = GlideSupport.newRequestOptions(R.drawable.ph_img_loading, R.drawable.ph_square_img);
        // With style 1, an 8dp radius is converted to pixels for the current density before being
        // applied to the request options.
        if (isCartoonStyle()) {
            options = GlideSupportKt.applyRoundedCorners(options, Util_dimenKt.dip(context, 8));
        }
        GlideSupport.loadImpl(imageView, ad.getThumb(), options);

        if (!TextUtils.isEmpty(ad.getUrl())) {
            // The callback returns null only to satisfy its declared return type; ads without a
            // URL get no tracking callback here.
            imageView.setOnClickCallback(dispatched -> {
                MtaManager.INSTANCE.trackADEvent(context, ad);
                return null;
            });
        }
    }

    private boolean isCartoonStyle() {
        return getStyle() == 1;
    }

    private int getStyle() {
        // Reads from the view's context, so it is only valid after createView has set imageView.
        return SkinUtil.getInteger(imageView.getContext(), R.integer.skin_index_banner_style);
    }
}
