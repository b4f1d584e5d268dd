package ms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle ({@link #TYPE_CIRCLE}, the default) or as a rectangle with rounded
 * corners ({@link #TYPE_ROUND}).
 */
public class RoundImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private static final int BORDER_RADIUS_DEFAULT = 10;

    private int mType = TYPE_CIRCLE;
    /**
     * Corner radius in px for {@link #TYPE_ROUND}.
     */
    private int mBorderRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderRadius = dp2px(BORDER_RADIUS_DEFAULT);
    }

    /**
     * @param type {@link #TYPE_CIRCLE} or {@link #TYPE_ROUND}; other values are ignored
     */
    public void setType(int type) {
        if (type != TYPE_CIRCLE && type != TYPE_ROUND) {
            return;
        }
        if (mType != type) {
            mType = type;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Corner radius, in dp, for the rounded-rectangle type.
     */
    public void setBorderRadius(int borderRadius) {
        int px = dp2px(borderRadius);
        if (mBorderRadius != px) {
            mBorderRadius = px;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mType == TYPE_CIRCLE) {
            // a circle needs a square
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        mClipPath.reset();
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mType == TYPE_CIRCLE) {
            float radius = Math.min(mRect.width(), mRect.height()) / 2f;
            mClipPath.addCircle(mRect.centerX(), mRect.centerY(), radius, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
