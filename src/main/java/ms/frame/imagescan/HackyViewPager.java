/*
 * Guards both touch entry points of the pager the same way: each call goes to the normal ViewPager
 * handling, and an IllegalArgumentException thrown there is caught and reported as an unhandled
 * event. Because of this, a bad pointer index never leaves the view as a crash.
 */
package ms.frame.imagescan;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable images: the multi-touch of a pinch can make ViewPager throw
 * IllegalArgumentException ("pointerIndex out of range"); such events are dropped instead.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the gesture with the child page, such as a zoomable image.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports this one event as not consumed, and later events are handled normally
            // again.
            return false;
        }
    }
}
