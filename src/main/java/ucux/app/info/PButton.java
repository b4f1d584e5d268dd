/*
 * A vertical, horizontally centred button built in code, with an icon above a label. Each
 * constructor calls init, which adds a 32 dp square ImageView scaled with FIT_XY, then a
 * wrap-content TextView styled with SendBottomItemText, so the icon always comes first. The icon
 * is set either from a URL through ImageLoader or from a local drawable resource.
 */
package ucux.app.info;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;

public class PButton extends LinearLayout {

    /**
     * Icon edge length in dp; init converts it to pixels with dip for the device density.
     */
    static final int DEF_ICON_SIZE = 32;

    ImageView mIcon;
    TextView mText;

    public PButton(Context context) {
        super(context);
        init();
    }

    public PButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Callable only on API 21 and later, where LinearLayout has the four-argument constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        mIcon = new ImageView(getContext());
        int iconSize = Util_dimenKt.dip(getContext(), DEF_ICON_SIZE);
        LinearLayout.LayoutParams ivLP = new LayoutParams(iconSize, iconSize);
        mIcon.setLayoutParams(ivLP);
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(mIcon);

        mText = new TextView(getContext());
        // Wrap-content width with horizontal gravity keeps the label centred under the icon even
        // when it is narrower than the button.
        LinearLayout.LayoutParams tvLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mText.setLayoutParams(tvLP);
        mText.setTextAppearance(getContext(), R.style.SendBottomItemText);
        mText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(mText);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setIcon(String url) {
        ImageLoader.load(url, mIcon, R.drawable.ph_square_img);
    }

    public void setIconResource(int resId) {
        mIcon.setImageResource(resId);
    }
}
