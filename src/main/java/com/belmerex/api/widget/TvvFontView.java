/*
 * Draws a horizontal font-size slider: a line with eight evenly spaced ticks, a small "A" over the
 * first tick, a large "A" over the last, and a white dot on the selected tick. onLayout stores the
 * width, height and tick spacing, and both onDraw and the touch handling read those values. A
 * touch snaps the dot to a tick through setDot, and on release the listener receives a size of 12
 * plus 2 for each step.
 */
package com.belmerex.api.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 是一个用于字体大小设置
 */
public class TvvFontView extends View {
    private float mWidth, mHeight;

    private Resources mResources;
    private TextPaint textPainta, textPaintA;
    private Paint linePaint, circlePaint;

    private float lineBottom = 0;
    private float ratio;

    /**
     * setDot keeps this in 0 to 7, which gives sizes 12 to 26.
     */
    private int dotPosition = 0;//0代表12，每级加2

    private TvvFontView.OnDotPosition onDotPosition;

    public TvvFontView(Context context) {
        super(context);
        init(context);
    }

    public TvvFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TvvFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnDotPosition {
        void onDotPosition(int position);
    }

    public void setOnDotPosition(TvvFontView.OnDotPosition onDotPosiotion) {
        this.onDotPosition = onDotPosiotion;
    }


    public int getDotPosition() {
        return dotPosition;
    }

    /**
     * No range check and no redraw here, so the new value appears at the next invalidate.
     */
    public void setDotPosition(int dotPosition) {
        this.dotPosition = dotPosition;
    }

    private void init(Context context) {
        mResources = context.getResources();
        textPainta = new TextPaint();
        textPainta.setColor(Color.parseColor("#34BC67"));
        textPainta.setTextSize(12 * mResources.getDisplayMetrics().density);

        textPaintA = new TextPaint();
        textPaintA.setColor(Color.parseColor("#34BC67"));
        textPaintA.setTextSize(24 * mResources.getDisplayMetrics().density);

        linePaint = new Paint();
        linePaint.setStrokeWidth(1 * mResources.getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#3C3C3C"));

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setDot(x);
                break;
            case MotionEvent.ACTION_MOVE:
                setDot(x);
                break;
            case MotionEvent.ACTION_UP:
                setDot(x);
                if (onDotPosition != null) {
                    // With width 1000 the spacing is about 128.6 and the first tick is at 50, so a
                    // release at x = 300 falls in band 1 and reports 14.
                    onDotPosition.onDotPosition(12 + dotPosition * 2);
                }
                break;
        }
        // Redraws after every event so the dot follows the finger; returning true keeps the MOVE
        // and UP events coming to this view.
        postInvalidate();
        return true;
    }

    public void setDot(int x) {
        int maxDot = 7;
        for (int i = 0; i <= maxDot; i++) {
            // Band i runs from tick i up to tick i+1, so a touch snaps to the nearest tick on its
            // left; a touch left of the first tick matches no band and leaves the position
            // unchanged.
            float mLeft = (0.05f * mWidth + i * ratio);
            float mRight = (0.05f * mWidth + (i + 1) * ratio);
            if (x >= mLeft && x < mRight) {
                dotPosition = i;
                break;
            } else if (x > mLeft && x <= mRight) {
                dotPosition = i + 1;
                break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();
        mHeight = getHeight();

        lineBottom = mHeight - getPaddingBottom();
        // Eight ticks spread across the middle 90 percent of the width leave seven equal gaps;
        // setDot gets 0 from this before layout runs.
        ratio = (mWidth * 0.9f) / 7.0f;//7份

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawDot(canvas);
    }

    private void drawLine(Canvas canvas) {
        // The baseline runs from 5 to 95 percent of the width at 70 percent of the height.
        canvas.drawLine(0.05f * mWidth, 0.7f * mHeight, 0.95f * mWidth, 0.7f * mHeight, linePaint);

        //画8条刻度线
        for (int i = 0; i <= 7; i++) {
            // Each tick reaches 6 dp above and below the baseline.
            canvas.drawLine(0.05f * mWidth + i * ratio, 0.7f * mHeight - 6 * mResources.getDisplayMetrics().density, 0.05f * mWidth + i * ratio, 0.7f * mHeight + 6 * mResources.getDisplayMetrics().density, linePaint);
        }

        //画A和A,居于中间线
        drawText(canvas, 0.05f * mWidth, 0.05f * mWidth + ratio * 7);
    }

    private void drawText(Canvas canvas, float left, float right) {
        float textPainta_width = Layout.getDesiredWidth("A", textPainta);
        float textPaintA_width = Layout.getDesiredWidth("A", textPaintA);
        // Each letter is centred on its end tick by shifting left half its measured width, with
        // its text baseline 15 dp above the line.
        canvas.drawText("A", left - textPainta_width / 2, 0.7f * mHeight - 15 * mResources.getDisplayMetrics().density, textPainta);
        canvas.drawText("A", right - textPaintA_width / 2, 0.7f * mHeight - 15 * mResources.getDisplayMetrics().density, textPaintA);
    }

    private void drawDot(Canvas canvas) {
        //画白色圆点
        canvas.drawCircle(0.05f * mWidth + dotPosition * ratio, 0.7f * mHeight, 6 * mResources.getDisplayMetrics().density, circlePaint);
    }
}
