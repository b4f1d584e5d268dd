/*
 * Times a press-and-hold on the view and draws it as a ring that fills clockwise from the top.
 * ACTION_DOWN records the start time and posts mTick, which recomputes mProgress roughly every 16
 * ms and reposts itself until the hold ends or reaches mMaxDuration. finish stops the ticking and
 * reports either a cancel or the held time, while reset stops it without reporting. mRunning
 * guards every path, so each hold reports at most once.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press-and-hold record button: a round button with a ring that fills while it is held.
 * Pressing starts the progress, releasing (or reaching the max duration) ends it, and a touch
 * taken away by the parent or dragged off the button cancels it.
 */
public class ProgressView extends View {

    public interface OnProgressListener {
        void onProgressStart();

        void onProgressCancel();

        /**
         * @param maxDuration the max duration in milliseconds
         * @param milliSecond how long the button was held, in milliseconds
         */
        void onProgressEnd(float maxDuration, long milliSecond);
    }

    /**
     * About one frame at 60 frames per second between progress updates.
     */
    private static final long FRAME_DELAY = 16L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    /**
     * Milliseconds, 30 s by default; a float so elapsed / mMaxDuration divides without integer
     * truncation.
     */
    private float mMaxDuration = 30 * 1000;
    private long mStartTime;
    private boolean mRunning;
    private float mProgress; // 0..1
    private OnProgressListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick already posted can still run after finish or reset; this drops it.
            if (!mRunning) return;
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            // E.g. 7.5 s held of 30 s gives 0.25, a quarter ring; the clamp keeps a late tick from
            // going past a full ring.
            mProgress = Math.min(1f, elapsed / mMaxDuration);
            invalidate();
            // Reaching the limit ends the hold like a release, reporting onProgressEnd rather than
            // a cancel.
            if (elapsed >= mMaxDuration) {
                finish(false);
            } else {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxDuration(int maxDuration) {
        if (maxDuration > 0) {
            mMaxDuration = maxDuration;
        }
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mListener = listener;
    }

    /**
     * Stops a running progress without reporting it and empties the ring.
     */
    public void reset() {
        mRunning = false;
        removeCallbacks(mTick);
        mProgress = 0f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps an existing hold's start time instead of restarting the timer.
                if (!mRunning) {
                    mRunning = true;
                    mStartTime = SystemClock.uptimeMillis();
                    mProgress = 0f;
                    if (mListener != null) mListener.onProgressStart();
                    post(mTick);
                }
                // Returning true on DOWN keeps the later MOVE, UP and CANCEL events of this
                // gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to the view, so a negative value or one past its
                // size means the finger left the button.
                if (mRunning && (event.getX() < 0 || event.getY() < 0
                        || event.getX() > getWidth() || event.getY() > getHeight())) {
                    finish(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // If the limit already ended the hold, mRunning is false and the release reports
                // nothing more.
                if (mRunning) finish(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mRunning) finish(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void finish(boolean cancel) {
        mRunning = false;
        removeCallbacks(mTick);
        // Capped at the max, so a release a few ms after the limit still reports 30000 with the
        // default.
        long elapsed = Math.min((long) mMaxDuration, SystemClock.uptimeMillis() - mStartTime);
        if (mListener != null) {
            if (cancel) {
                mListener.onProgressCancel();
            } else {
                mListener.onProgressEnd(mMaxDuration, elapsed);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending tick so it doesn't keep reposting while the view is off the window.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizing from the smaller side keeps the button round in a view that isn't square.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        // E.g. a 120 px view gives stroke 10, ring radius 50 and a filled button radius of 40.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRunning ? Color.RED : Color.WHITE);
        // Red while held, white at rest; the button sits one stroke width inside the ring.
        canvas.drawCircle(cx, cy, radius - stroke, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        // Translucent white track that the green progress arc is drawn over.
        mPaint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, radius, mPaint);

        if (mProgress > 0f) {
            mPaint.setColor(Color.GREEN);
            mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starts at -90 degrees, the top, and sweeps clockwise by the progress share of 360.
            canvas.drawArc(mArcRect, -90f, 360f * mProgress, false, mPaint);
        }
    }
}
