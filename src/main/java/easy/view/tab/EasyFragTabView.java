/*
 * Builds a tab indicator in code: a vertical LinearLayout with a fixed-size icon above a small
 * one-line title, centred in a badge-capable RelativeLayout. Callers fill in the icon and title
 * through the getters. The fragment tag is kept so a tab host can match this view to its fragment.
 */
package easy.view.tab;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import easy.badge.view.BadgeRelativeLayout;

/**
 * Indicator view of one tab of a fragment tab host: an icon over a title, with a badge (a dot or a
 * short text) drawn at its top right. The fragment tag names the fragment the tab shows.
 */
public class EasyFragTabView extends BadgeRelativeLayout {
    /**
     * Icon width and height in dp; at density 3, 24 dp becomes 72 px.
     */
    private static final int ICON_SIZE_DP = 24;
    /**
     * Title size in sp, so it scales with the user's font size setting.
     */
    private static final int TEXT_SIZE_SP = 11;

    private final String mFragTag;
    private final ImageView mImageView;
    private final TextView mTextView;

    public EasyFragTabView(Context context, String fragTag) {
        super(context);
        mFragTag = fragTag;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // CENTER_HORIZONTAL centres the narrower of icon and title under the other.
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        int iconSize = dp2px(ICON_SIZE_DP);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(mImageView, new LinearLayout.LayoutParams(iconSize, iconSize));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp2px(2);
        content.addView(mTextView, textParams);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the content in the middle however wide the tab host makes this tab.
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(content, contentParams);
    }

    /**
     * Tag of the fragment this tab shows, as given to the tab host's tab spec.
     */
    public String getFragTag() {
        return mFragTag;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    private int dp2px(int dp) {
        // Converts with the display density and truncates: 2 dp at density 2.75 is 5.5, which
        // becomes 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
