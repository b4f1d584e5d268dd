/*
 * Draws a rounded bubble holding the percentage on top of the standard bar in onDraw. The
 * constructor turns the bubble's 20 dp height and 6 dp padding into pixels from the screen
 * density. It adds their sum to the top padding, so the track and thumb sit below the strip where
 * the bubble is drawn.
 */
package com.belmerex.api.widget.bubbleSeekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Seek bar that shows its progress as a percentage in a bubble above the thumb.
 */
public class MyBubbleSeekBar extends SeekBar {

    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBubbleRect = new RectF();
    private final float mBubbleHeight;
    private final float mBubblePadding;

    public MyBubbleSeekBar(Context context) {
        this(context, null);
    }

    public MyBubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MyBubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mBubbleHeight = 20 * density;
        mBubblePadding = 6 * density;
        mBubblePaint.setColor(0xCC000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Room for the bubble above the bar.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (mBubbleHeight + mBubblePadding), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // A max of 0 or less would divide by zero below, so nothing extra is drawn then.
        if (max <= 0) return;
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Thumb centre along the padded track. For example, with 200 px available, a left padding
        // of 10 and progress 30 of 60, x = 10 + 200 * 0.5 = 110.
        float x = getPaddingLeft() + available * (getProgress() / (float) max);
        // Integer division cuts off the fraction: progress 2 of 3 gives 200 / 3 = 66%.
        String text = getProgress() * 100 / max + "%";
        float textWidth = mTextPaint.measureText(text);
        float half = textWidth / 2 + mBubblePadding;
        // Clamps the centre so the whole bubble stays inside the view at both ends.
        x = Math.max(half, Math.min(getWidth() - half, x));
        mBubbleRect.set(x - half, 0, x + half, mBubbleHeight);
        canvas.drawRoundRect(mBubbleRect, mBubbleHeight / 2, mBubbleHeight / 2, mBubblePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent is positive, so this baseline centres the text vertically
        // in the bubble.
        float baseline = mBubbleHeight / 2 - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, x, baseline, mTextPaint);
    }
}
