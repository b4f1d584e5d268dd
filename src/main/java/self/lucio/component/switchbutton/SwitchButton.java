/*
 * Draws the switch itself instead of a button drawable. mProgress, from 0 to 1, controls both the
 * on track's alpha and the thumb's x position. setChecked either animates mProgress towards the
 * new state or jumps straight to it. Either way each new value triggers invalidate, and onDraw
 * reads the drawables from the shared Configuration. The constructor attaches the Configuration
 * first and only then copies the checked state into mProgress.
 */
package self.lucio.component.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * iOS-style switch: a rounded track (on or off colour) with a round thumb that slides to the right
 * when checked. A tap toggles it; checked-change listeners are those of {@link CompoundButton}.
 */
public class SwitchButton extends CompoundButton {
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;
    private static final int THUMB_MARGIN_DP = 2;
    private static final long ANIMATION_DURATION = 200;

    /**
     * One Configuration per switch. getConfiguration hands it to callers so they can recolour the
     * on track.
     */
    private final Configuration mConfiguration = new Configuration();
    /**
     * 0 = thumb at the left (off), 1 = at the right (on).
     */
    private float mProgress;
    private ValueAnimator mAnimator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mConfiguration.attach(this);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
        // A checked state set from XML during the super constructor returns early in setChecked,
        // before mProgress is set. This line brings mProgress in line with that state.
        mProgress = isChecked() ? 1f : 0f;
    }

    public Configuration getConfiguration() {
        return mConfiguration;
    }

    @Override
    public void setChecked(boolean checked) {
        // Compared before super.setChecked changes the state. Afterwards the two values would
        // always be equal.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // mConfiguration is null while CompoundButton's constructor applies android:checked
        if (mConfiguration == null) {
            return;
        }
        float target = checked ? 1f : 0f;
        // Animates only for a real change on a view that is attached and laid out. Setting the
        // same value again, or any change before layout, jumps straight to the end position.
        if (changed && isAttachedToWindow() && getWidth() > 0) {
            animateTo(target);
        } else {
            // Cancelled first, so that a running animation cannot overwrite the jumped value on
            // its next frame.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mProgress = target;
            invalidate();
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current mProgress, not from 0 or 1. A switch reversed mid-way, for
        // example at 0.4, slides back from 0.4.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50x30 dp plus padding. resolveSize lets an EXACTLY or AT_MOST size from the
        // parent override this.
        int width = resolveSize(dp2px(DEFAULT_WIDTH_DP) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp2px(DEFAULT_HEIGHT_DP) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int trackHeight = bottom - top;
        if (right <= left || trackHeight <= 0) {
            return;
        }
        // Recomputed on each draw, because the height may change between layouts.
        mConfiguration.setRadius(trackHeight / 2f);

        Drawable off = mConfiguration.getOffDrawable();
        off.setBounds(left, top, right, bottom);
        off.setAlpha(isEnabled() ? 255 : 128);
        off.draw(canvas);
        Drawable on = mConfiguration.getOnDrawable();
        on.setBounds(left, top, right, bottom);
        on.setState(getDrawableState());
        // The on track fades in over the off track. For example, progress 0.5 gives alpha 127 when
        // enabled, and 64 when disabled, since a disabled switch uses 128 as the maximum.
        on.setAlpha((int) ((isEnabled() ? 255 : 128) * mProgress));
        on.draw(canvas);

        int margin = dp2px(THUMB_MARGIN_DP);
        // For example, at density 2, a 60 px track has a 4 px margin and a 52 px thumb. On a 100
        // px width the travel is 100 - 8 - 52 = 40, so progress 0.5 puts the thumb 4 + 20 px from
        // the left.
        int thumbSize = trackHeight - 2 * margin;
        int travel = (right - left) - 2 * margin - thumbSize;
        int thumbLeft = left + margin + (int) (travel * mProgress);
        Drawable thumb = mConfiguration.getThumbDrawable();
        thumb.setBounds(thumbLeft, top + margin, thumbLeft + thumbSize, top + margin + thumbSize);
        thumb.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on pressed, enabled or checked state changes, since onDraw passes the drawable
        // state to the on track and uses isEnabled for alpha.
        invalidate();
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
