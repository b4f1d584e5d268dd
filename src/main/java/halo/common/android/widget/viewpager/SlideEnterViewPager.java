/*
 * View pager that reports a leftward fling on its last page to a listener. Touch events go through
 * a gesture detector in both dispatchTouchEvent and onTouchEvent. Its onFling fires the listener
 * when a listener and an adapter are set, the current item is the last one, and the finger moved
 * at least the set distance to the left. Events the detector reports as handled are turned into
 * cancels before the pager sees them.
 */
package halo.common.android.widget.viewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SlideEnterViewPager extends ViewPager {

    private static final int DEFAULT_SLIDE_DISTANCE = 100;

    private OnSlideEnterListener mListener;
    private int mDistance;

    private GestureDetector mGestureDetector;

    public SlideEnterViewPager(@NonNull Context context) {
        this(context, null);
    }

    public SlideEnterViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Distance in raw screen pixels.
        mDistance = DEFAULT_SLIDE_DISTANCE;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mListener != null && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1 &&
                        (e1.getRawX() - e2.getRawX() >= mDistance)) {
                    mListener.onSlideEnter();
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

    }

    public void setOnSlideEnterListener(OnSlideEnterListener listener) {
        mListener = listener;
    }

    public void setOnSlideEnterListener(OnSlideEnterListener listener, int slideDistance) {
        // Negative distances throw, and 0 is accepted.
        if (slideDistance < 0) {
            throw new IllegalArgumentException("slideDistance must be greater than 0.");
        }
        mListener = listener;
        mDistance = slideDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector.onTouchEvent(ev)) {
            // Cancelling stops the pager from also acting on a gesture the detector consumed.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    interface OnSlideEnterListener {
        void onSlideEnter();
    }
}
