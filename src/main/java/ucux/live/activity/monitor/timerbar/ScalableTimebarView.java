/*
 * Maps time to horizontal pixels with the current time pinned at the view's centre: msPerPixel is
 * the shown span divided by the width, and timeToX offsets from the centre by the time difference.
 * The player setter and the drag handler both write mCurrentTime through clamp, and mMoving lets
 * an active drag block player updates. The scale detector changes only mShownSpan, so a pinch
 * zooms around the cursor without moving the time. Every change calls invalidate, and onDraw
 * recomputes everything from these fields.
 */
package ucux.live.activity.monitor.timerbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal time bar of a recording: the cursor stays in the middle, ticks and the spans with
 * recorded data scroll under it. Dragging moves the time, pinching changes how much time the bar
 * shows. Listeners hear every move and the end of a drag.
 */
public class ScalableTimebarView extends View {

    /**
     * Both callbacks receive the bar's range and the new cursor time; onBarMove fires on every
     * drag step that moves, and OnBarMoveFinish fires once at touch-up or cancel, only if the drag
     * moved.
     */
    public interface OnBarMoveListener {
        void onBarMove(long minScale, long maxScale, long curScale);

        void OnBarMoveFinish(long minScale, long maxScale, long curScale);
    }

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /** Shown span limits: from 10 minutes to 24 hours across the bar's width. */
    private static final long MIN_SHOWN_SPAN = 10 * MINUTE;
    private static final long MAX_SHOWN_SPAN = 24 * HOUR;

    /**
     * Range bounds used by clamp; both stay 0 until initTimebarLengthAndPosition is called, and
     * while they are equal clamp lets any time through.
     */
    private long mMinTime;
    private long mMaxTime;
    private long mCurrentTime;
    /** Milliseconds shown across the whole width. */
    private long mShownSpan = 2 * HOUR;

    /**
     * Never null, because the setter swaps null for an empty list; the list passed in is kept by
     * reference.
     */
    private List<RecordDataExistTimeSegment> mSegments = new ArrayList<>();
    private OnBarMoveListener mListener;

    private final Paint mBigTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSmallTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRecordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat mHourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private final int mViewHeight;
    private final int mBigTickHeight;
    private final int mSmallTickHeight;
    private final int mBigTickHalfWidth;
    private final int mSmallTickHalfWidth;

    private ScaleGestureDetector mScaleDetector;
    /**
     * X of the previous touch event, so each move shifts the time by the change since the last
     * event rather than since the finger went down.
     */
    private float mLastX;
    /**
     * Set by the first drag step that actually moves and cleared at up or cancel; it also makes
     * setCurrentTimeInMillisecond ignore the player.
     */
    private boolean mMoving;
    /**
     * Set when a second finger lands and kept until up or cancel, so a pinch never turns into a
     * drag, even after one finger lifts.
     */
    private boolean mScaling;

    public ScalableTimebarView(Context context) {
        this(context, null);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All sizes are converted from dp once here; the tick half-widths are doubled below to
        // become stroke widths.
        mViewHeight = DeviceUtil.dip2px(context, TimerBarConfig.VIEW_HEIGHT_IN_DP);
        mBigTickHeight = DeviceUtil.dip2px(context, TimerBarConfig.BIG_TICK_HEIGHT_IN_DP);
        mSmallTickHeight = DeviceUtil.dip2px(context, TimerBarConfig.SMALL_TICK_HEIGHT_IN_DP);
        mBigTickHalfWidth = DeviceUtil.dip2px(context, TimerBarConfig.BIG_TICK_HALF_WIDTH_IN_DP);
        mSmallTickHalfWidth = DeviceUtil.dip2px(context, TimerBarConfig.SMALL_TICK_HALF_WIDTH_IN_DP);

        mBigTickPaint.setColor(ContextCompat.getColor(context, TimerBarConfig.BIG_TICK_COLOR_RES));
        mBigTickPaint.setStrokeWidth(mBigTickHalfWidth * 2);
        mSmallTickPaint.setColor(ContextCompat.getColor(context, TimerBarConfig.SMALL_TICK_COLOR_RES));
        mSmallTickPaint.setStrokeWidth(mSmallTickHalfWidth * 2);
        mRecordPaint.setColor(ContextCompat.getColor(context, TimerBarConfig.RECORD_BG_COLOR_RES));
        mCursorPaint.setColor(ContextCompat.getColor(context, TimerBarConfig.RECORD_FOCUS_COLOR_RES));
        mCursorPaint.setStrokeWidth(mBigTickHalfWidth * 2);
        mTextPaint.setColor(ContextCompat.getColor(context, TimerBarConfig.BIG_TICK_COLOR_RES));
        mTextPaint.setTextSize(DeviceUtil.dip2px(context, 10));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A factor above 1 (fingers spreading) divides the span and zooms in; for example,
                // 2 h with factor 1.25 becomes 96 min, and the result is clamped to between 10 min
                // and 24 h.
                float factor = detector.getScaleFactor();
                // Guards the division against a zero or negative factor.
                if (factor <= 0) return false;
                long span = (long) (mShownSpan / factor);
                mShownSpan = Math.max(MIN_SHOWN_SPAN, Math.min(MAX_SHOWN_SPAN, span));
                invalidate();
                return true;
            }
        });
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mListener = listener;
    }

    /**
     * Sets the range of the bar and the time under the cursor (all in milliseconds).
     */
    public void initTimebarLengthAndPosition(long minTime, long maxTime, long currentTime) {
        // Arguments may come in either order; sorting them keeps min no greater than max.
        mMinTime = Math.min(minTime, maxTime);
        mMaxTime = Math.max(minTime, maxTime);
        mCurrentTime = clamp(currentTime);
        invalidate();
    }

    public void setRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> segments) {
        mSegments = segments == null ? new ArrayList<RecordDataExistTimeSegment>() : segments;
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long time) {
        // A drag in progress wins over updates from the player.
        if (mMoving) return;
        mCurrentTime = clamp(time);
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return mCurrentTime;
    }

    private long clamp(long time) {
        // An unset or empty range (max not above min) turns clamping off instead of pinning every
        // time to a single value.
        if (mMaxTime <= mMinTime) return time;
        return Math.max(mMinTime, Math.min(mMaxTime, time));
    }

    private float msPerPixel() {
        int width = getWidth();
        // Before layout the width is 0, and returning 1 avoids dividing by zero; for example, 2 h
        // across 1080 px gives about 6667 ms per pixel.
        return width > 0 ? (float) mShownSpan / width : 1f;
    }

    private float timeToX(long time) {
        // A time equal to mCurrentTime lands exactly at the centre; earlier times fall to its
        // left.
        return getWidth() / 2f + (time - mCurrentTime) / msPerPixel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the configured dp height, limited or overridden by the parent's spec; the
        // width is always the spec's size.
        int height = resolveSize(mViewHeight, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing can be placed before layout gives the view a width.
        if (width == 0) return;

        // Times at the left and right edges; at 1080 px with 2 h shown, each edge lies one hour
        // from the cursor.
        long leftTime = mCurrentTime - (long) (width / 2f * msPerPixel());
        long rightTime = mCurrentTime + (long) (width / 2f * msPerPixel());

        // recorded spans
        for (RecordDataExistTimeSegment seg : mSegments) {
            // Segments wholly outside the visible window are skipped, and the rest are clipped to
            // the view's edges.
            if (seg.getEndTimeInMillisecond() < leftTime || seg.getStartTimeInMillisecond() > rightTime) continue;
            float l = Math.max(0, timeToX(seg.getStartTimeInMillisecond()));
            float r = Math.min(width, timeToX(seg.getEndTimeInMillisecond()));
            canvas.drawRect(l, 0, r, height, mRecordPaint);
        }

        // ticks: a big tick with a label every bigStep, small ticks every bigStep / 6
        long bigStep = mShownSpan <= 2 * HOUR ? 30 * MINUTE : (mShownSpan <= 6 * HOUR ? HOUR : 4 * HOUR);
        long smallStep = bigStep / 6;
        // Rounds the left edge down to a multiple of the small step, so for non-negative times the
        // ticks fall on whole multiples of it, starting at or left of the edge.
        long first = (leftTime / smallStep) * smallStep;
        // Placing the baseline half a text size above the bottom keeps the labels inside the view.
        float textY = height - mTextPaint.getTextSize() / 2;
        for (long t = first; t <= rightTime; t += smallStep) {
            float x = timeToX(t);
            // Multiples are counted from the epoch, that is in UTC, while the label is formatted
            // in the default time zone.
            if (t % bigStep == 0) {
                canvas.drawLine(x, 0, x, mBigTickHeight, mBigTickPaint);
                canvas.drawText(mHourFormat.format(new Date(t)), x, textY, mTextPaint);
            } else {
                canvas.drawLine(x, 0, x, mSmallTickHeight, mSmallTickPaint);
            }
        }

        // cursor
        float cx = width / 2f;
        canvas.drawLine(cx, 0, cx, height, mCursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // The detector sees every event first so it can track pinches, while the switch below
        // handles the same stream.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mMoving = false;
                mScaling = false;
                // Stops parents such as scrolling containers from taking the gesture mid-drag; the
                // hold is released at up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mScaling = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves during or after a pinch are ignored, so a zoom does not also scroll the
                // time.
                if (mScaling || event.getPointerCount() > 1) {
                    return true;
                }
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                if (dx != 0) {
                    mMoving = true;
                    // Dragging right (positive dx) moves to an earlier time; for example, 10 px at
                    // 6667 ms per pixel goes back about 66.7 s.
                    mCurrentTime = clamp(mCurrentTime - (long) (dx * msPerPixel()));
                    invalidate();
                    if (mListener != null) {
                        mListener.onBarMove(mMinTime, mMaxTime, mCurrentTime);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Finish is reported only when the drag actually moved, so a plain tap sends
                // nothing.
                if (mMoving && mListener != null) {
                    mListener.OnBarMoveFinish(mMinTime, mMaxTime, mCurrentTime);
                }
                mMoving = false;
                mScaling = false;
                return true;
        }
        // All other actions are consumed as well.
        return true;
    }
}
