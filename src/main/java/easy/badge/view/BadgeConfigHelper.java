/*
 * Computes and paints a badge over a host view: a round dot, or a pill sized to a short text. The
 * setters change gravity, margins or text size, and each one calls invalidate so the next draw
 * uses the new value. The show and hide calls only set a flag and the text. The host must call
 * drawBadge from its draw pass, after its own content, so the badge sits on top. Every size and
 * position is worked out again on each draw from the host's current width and height, so no layout
 * step is needed.
 */
package easy.badge.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * Draws the badge of a badge view (a red dot, or a red pill with a short text) over the view, at a
 * corner chosen by gravity and margins.
 * <p>
 * Horizontal gravity: {@link Gravity#LEFT}, {@link Gravity#RIGHT} (the default) or anything else
 * for the centre. Vertical gravity: {@link Gravity#TOP} (the default), {@link Gravity#BOTTOM} or
 * anything else for the centre.
 */
public class BadgeConfigHelper {
    /**
     * Sizes are in dp or sp and are converted to pixels with the host's display metrics; at
     * density 2 the 4 dp radius becomes 8 px and the dot is 16 px wide.
     */
    private static final int DEFAULT_POINT_RADIUS_DP = 4;
    private static final int DEFAULT_TEXT_SIZE_SP = 10;
    private static final int DEFAULT_MARGIN_DP = 4;
    private static final int TEXT_PADDING_DP = 4;

    private final View mHost;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so drawing allocates no rectangle.
     */
    private final RectF mRect = new RectF();
    private int mHorizontalGravity = Gravity.RIGHT;
    private int mVerticalGravity = Gravity.TOP;
    private int mHorizontalMargin;
    private int mVerticalMargin;
    /**
     * While false, drawBadge paints nothing; a null or empty mText selects the dot form.
     */
    private boolean mShow = false;
    private String mText;

    BadgeConfigHelper(View host) {
        mHost = host;
        mBadgePaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(sp2px(DEFAULT_TEXT_SIZE_SP));
        // Margins are stored in pixels; the dp setters convert before storing.
        mHorizontalMargin = dp2px(DEFAULT_MARGIN_DP);
        mVerticalMargin = dp2px(DEFAULT_MARGIN_DP);
    }

    public void setBadgeHorizontalGravity(int gravity) {
        mHorizontalGravity = gravity;
        mHost.invalidate();
    }

    public void setBadgeVerticalGravity(int gravity) {
        mVerticalGravity = gravity;
        mHost.invalidate();
    }

    public void setBadgeHorizontalMarginDp(int marginDp) {
        mHorizontalMargin = dp2px(marginDp);
        mHost.invalidate();
    }

    public void setBadgeVerticalMarginDp(int marginDp) {
        mVerticalMargin = dp2px(marginDp);
        mHost.invalidate();
    }

    public void setBadgeTextSizeSp(int textSizeSp) {
        mTextPaint.setTextSize(sp2px(textSizeSp));
        mHost.invalidate();
    }

    void showCirclePointBadge() {
        mShow = true;
        // Clears any earlier text so drawBadge picks the dot form.
        mText = null;
        mHost.invalidate();
    }


    /**
     * A null or "" text also gives the dot, because drawBadge tests the text with
     * TextUtils.isEmpty.
     */
    void showTextBadge(String text) {
        mShow = true;
        mText = text;
        mHost.invalidate();
    }

    void hiddenBadge() {
        // The text is kept, but both show calls overwrite it before the badge can appear again.
        mShow = false;
        mHost.invalidate();
    }

    boolean isShowBadge() {
        return mShow;
    }

    void drawBadge(Canvas canvas) {
        if (!mShow) {
            return;
        }
        float width;
        float height;
        // The dot is a square whose side is twice the radius; drawn with a corner radius of half
        // its height, it comes out as a circle.
        if (TextUtils.isEmpty(mText)) {
            width = height = dp2px(DEFAULT_POINT_RADIUS_DP) * 2;
        } else {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Text height is the font's ascent-to-descent span plus half the padding. The width is
            // never less than this height, so a one-character text stays a circle and longer texts
            // stretch into a pill with padding on each side.
            height = fm.descent - fm.ascent + dp2px(TEXT_PADDING_DP) / 2f;
            width = Math.max(height, mTextPaint.measureText(mText) + dp2px(TEXT_PADDING_DP) * 2);
        }
        float left;
        // Example with right gravity: a host 100 px wide, a margin of 8 and a badge of 16 give
        // left = 100 - 8 - 16 = 76, so the badge's right edge sits 8 px in from the view's edge.
        // Any gravity other than LEFT or RIGHT centres the badge and ignores the margin.
        if (mHorizontalGravity == Gravity.LEFT) {
            left = mHorizontalMargin;
        } else if (mHorizontalGravity == Gravity.RIGHT) {
            left = mHost.getWidth() - mHorizontalMargin - width;
        } else {
            left = (mHost.getWidth() - width) / 2f;
        }
        float top;
        // Same rule vertically: TOP measures the margin from the top edge, BOTTOM from the bottom
        // edge, and anything else centres the badge.
        if (mVerticalGravity == Gravity.TOP) {
            top = mVerticalMargin;
        } else if (mVerticalGravity == Gravity.BOTTOM) {
            top = mHost.getHeight() - mVerticalMargin - height;
        } else {
            top = (mHost.getHeight() - height) / 2f;
        }
        mRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mRect, height / 2f, height / 2f, mBadgePaint);
        if (!TextUtils.isEmpty(mText)) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent+descent moves the baseline down to
            // centre the glyphs; with ascent -20 and descent 5, the baseline falls 7.5 px below
            // the rectangle's centre.
            float baseline = mRect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mText, mRect.centerX(), baseline, mTextPaint);
        }
    }

    /**
     * Truncates to whole pixels: 4 dp at density 1.75 gives 7.0, which becomes 7; at density 1.3
     * it gives 5.2, which becomes 5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mHost.getResources().getDisplayMetrics());
    }

    private float sp2px(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mHost.getResources().getDisplayMetrics());
    }
}
