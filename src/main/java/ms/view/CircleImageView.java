/*
 * Clips the image to the largest circle that fits inside the padding and strokes a ring along that
 * circle's inside edge. The centre and radius are recomputed in every onDraw from the current size
 * and padding. The border colour is the only state callers change, and the stroke width is fixed
 * at 1dp, converted to pixels once at construction.
 */
package ms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle, with an optional border ring (none until a border colour is set).
 */
public class CircleImageView extends ImageView {
    private static final int DEFAULT_BORDER_WIDTH_DP = 1;

    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts transparent, so no ring is drawn until a visible colour is set.
     */
    private int mBorderColor = Color.TRANSPARENT;
    private final float mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp with the display metrics; the value then stays fixed for the life of
        // the view.
        mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BORDER_WIDTH_DP,
                getResources().getDisplayMetrics());
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    public void setBorderColor(int borderColor) {
        // Redraws only when the colour actually changes.
        if (mBorderColor != borderColor) {
            mBorderColor = borderColor;
            invalidate();
        }
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the smaller inner side: a 100x60 view with no padding gives centre (50,30) and
        // radius 30.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // With no drawable, the clip and image drawing are skipped, and only the ring, if any,
        // appears.
        if (getDrawable() != null) {
            mClipPath.reset();
            mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
            // Saving before the clip and restoring after it keeps the clip from also cutting the
            // ring drawn next.
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        // Any colour with zero alpha, including the default, means no ring.
        if (Color.alpha(mBorderColor) != 0) {
            mBorderPaint.setColor(mBorderColor);
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the image's circle.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
