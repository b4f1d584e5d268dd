/*
 * Advances pages with a Handler on the main looper that keeps at most one delayed message queued.
 * Each handled message moves one page and queues the next one while mAutoScroll is true.
 * sendScrollMessage removes any queued message before posting, so repeated start calls reset the
 * wait instead of stacking moves. dispatchTouchEvent pauses the loop on press and restarts it on
 * release only if the press was what stopped it.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval once {@link #startAutoScroll()} is called,
 * wrapping from the last page to the first. Scrolling pauses while the user touches it.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final long DEFAULT_INTERVAL = 1500;
    /**
     * The only message code used; stop, repost and detach all cancel by it.
     */
    private static final int SCROLL_WHAT = 0;

    private long mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScroll = false;
    /**
     * Set only when a press paused running auto-scroll, so releasing a touch never starts
     * scrolling that was off.
     */
    private boolean mStopByTouch = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The flag check ends the loop if a message still arrives after stopAutoScroll.
            if (msg.what == SCROLL_WHAT && mAutoScroll) {
                scrollOnce();
                sendScrollMessage(mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Time between two page moves, in milliseconds.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        sendScrollMessage(mInterval);
    }

    /**
     * Like {@link #startAutoScroll()}, but the first move comes after delayTimeInMills; later
     * moves keep the interval.
     */
    public void startAutoScroll(int delayTimeInMills) {
        mAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeMessages(SCROLL_WHAT);
    }

    private void sendScrollMessage(long delay) {
        mHandler.removeMessages(SCROLL_WHAT);
        mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or with one page nothing moves, but the loop keeps reposting every
        // interval.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // The wrap is instant: with count 3 at item 2, next is 3, so item 0 is set without
            // animation, while other moves animate.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            mStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mStopByTouch) {
            mStopByTouch = false;
            // Resumes with a full interval, not the time that was left before the press.
            startAutoScroll();
        }
        // Always passed on, so the pager still handles swipes while scrolling is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }
}
