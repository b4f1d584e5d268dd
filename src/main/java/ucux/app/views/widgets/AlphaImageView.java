package ucux.app.views.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 按下或不可用时变为半透明的ImageView，用作图片按钮的点击反馈
 */
public class AlphaImageView extends AppCompatImageView {

    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.3f;

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else if (isPressed()) {
            setAlpha(PRESSED_ALPHA);
        } else {
            setAlpha(1f);
        }
    }
}
