/*
 * Shows a time range as a horizontal bar with two draggable handles that mark a selected start and
 * end time. setData sets the full range and resets the selection to match it, while seekTime moves
 * only the selection. scaleUnit converts time to pixels and is recomputed in onLayout, because
 * setData may run before the view has a width. onTouchEvent grabs a handle on ACTION_DOWN and
 * moves it by the finger's pixel delta on each ACTION_MOVE. It keeps the two handles at least one
 * time unit apart and reports each new value through OnTime.
 */
package com.belmerex.api.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belmerex.api.tools.TimeTools;

public class DrawShowTimeScaleView extends View {

    private float density = 1;
    private Paint linePaint;
    private TextPaint textPaintA;

    /**
     * Bounds of the whole scale; sTime and eTime below hold the selection inside them.
     */
    private float startTime = 0;
    private float endTime = 0;

    private float sTime = 0;
    private float eTime = 0;

    /**
     * Pixels per time unit: a view 600 px wide over a range of 0 to 300 gives 2.
     */
    private float scaleUnit;  //比例

    public DrawShowTimeScaleView(Context context) {
        super(context);
        init(context);
    }

    public DrawShowTimeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawShowTimeScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public interface OnTime{
        void onStartTime(float startTime);
        void onEndTime(float endTime);
    }

    private OnTime onTime;

    public void setOnTime(OnTime onTime) {
        this.onTime = onTime;
    }

    public float geteTime() {
        return eTime;
    }

    public float getsTime() {
        return sTime;
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        linePaint = new Paint();
        linePaint.setStrokeWidth(density*2);

        textPaintA = new TextPaint();
        textPaintA.setColor(ContextCompat.getColor(context, android.R.color.white));
        textPaintA.setTextSize(density * 8);
    }


    //开启拖动块，设置开始，结束时间
    public void setData(float startTime, float endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.sTime = startTime;
        this.eTime = endTime;
        // getWidth() is 0 before layout, so onLayout repeats this division once the size is known.
        scaleUnit = getWidth() / (endTime - startTime);
        postInvalidate();
    }

    //seekto操作
    public void seekTime(float currentTime, float allTime) {
        this.sTime = currentTime;
        // The second argument becomes the end of the selection, not of the range; startTime and
        // endTime are left unchanged.
        this.eTime = allTime;
        postInvalidate();
    }

    private float downPosition = 0;
    /**
     * Set to 0 while the start handle is dragged, 1 for the end handle and -1 for neither;
     * ACTION_UP resets it.
     */
    private int statusLine = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();

        float spos = getPositionByTime(sTime);
        float epos = getPositionByTime(eTime);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downPosition = x;

                // A touch within 15dp of a handle grabs it, and when both handles are that close
                // the start handle wins. A touch elsewhere leaves statusLine as it was.
                if (downPosition >= spos - 15* density && downPosition <= spos + 15* density)
                    statusLine = 0;
                else if (downPosition >= epos - 15* density && downPosition <= epos + 15* density)
                    statusLine = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (statusLine == 0) {   //开始时间
                    // downPosition is reset to x after every move, so this adds only the delta
                    // since the previous event. With scaleUnit 2, a handle at 100 px and a finger
                    // moving from 100 to 110 give 110 px, which is time 55.
                    float movePos = spos - (downPosition - x);
                    float st = getTimeByPosition(movePos);
                    // The start is kept at least 1 below the end, then clamped to the range start.
                    if (eTime - st <= 1) st = eTime - 1;

                    sTime = st < startTime ? startTime : st;
                    if (onTime != null) {
                        onTime.onStartTime(sTime);
                    }
                } else if (statusLine == 1) {  //结束时间
                    float movePos = epos - (downPosition - x);
                    float et = getTimeByPosition(movePos);
                    if (et - sTime <= 1) et = sTime + 1;
                    // An end time past the range end is discarded, leaving eTime at its previous
                    // value rather than snapping to endTime.
                    eTime = et > endTime ? eTime : et;

                    if (onTime != null) {
                        onTime.onEndTime(eTime);
                    }
                }
                downPosition = x;
                break;
            case MotionEvent.ACTION_UP:
                statusLine = -1;
                break;
        }
        postInvalidate();
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        scaleUnit = getWidth() / (endTime - startTime);
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        linePaint.setColor(Color.parseColor("#3C3C3C"));
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, linePaint);

        linePaint.setColor(Color.parseColor("#00fa00"));
        canvas.drawRect(0, getHeight() / 2 - density * 5, density * 5, getHeight() / 2, linePaint);

        linePaint.setColor(Color.parseColor("#f90000"));
        canvas.drawRect(getWidth(), getHeight() / 2 - density * 5, getWidth() - density * 5, getHeight() / 2, linePaint);

        linePaint.setColor(Color.parseColor("#34BC67"));
        float sp = getPositionByTime(sTime);
        float ep = getPositionByTime(eTime);
        canvas.drawLine(sp, getHeight() / 2, ep, getHeight() / 2, linePaint);
        canvas.drawLine(sp, 0, sp, getHeight(), linePaint);
        canvas.drawLine(ep, 0, ep, getHeight(), linePaint);


        // The labels show the selection times truncated to whole numbers and formatted by
        // TimeTools.SecondToString1, drawn 8dp down at each handle.
        canvas.drawText(TimeTools.SecondToString1((int) sTime), sp, density * 8, textPaintA);
        canvas.drawText(TimeTools.SecondToString1((int) eTime), ep, density * 8, textPaintA);
        canvas.restore();
    }

    //通过时间获取滑块的位置
    public float getPositionByTime(float startTime) {
        return (startTime - this.startTime) * scaleUnit;
    }

    //通过位置获取时间
    public float getTimeByPosition(float position) {
        float v1 = position / scaleUnit;
        return v1 + startTime;
    }

}
