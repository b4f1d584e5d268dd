package ucux.live.activity.livepush.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container of the focus indicator: the streaming manager places it at the tapped point. The
 * indicator (first child) scales while focusing and shows success or failure; the whole layout
 * can be turned with the device orientation.
 */
public class FocusIndicatorRotateLayout extends FrameLayout implements Rotatable {

    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FINISHING = 2;

    private static final int SCALING_UP_TIME = 1000;
    private static final int SCALING_DOWN_TIME = 200;
    private static final int DISAPPEAR_TIMEOUT = 200;

    private int mState = STATE_IDLE;
    private int mOrientation;

    private final Runnable mDisappear = new Runnable() {
        @Override
        public void run() {
            View child = getIndicator();
            if (child != null) {
                child.setVisibility(View.GONE);
            }
            mState = STATE_IDLE;
        }
    };

    private final Runnable mEndAction = new Runnable() {
        @Override
        public void run() {
            // Keep the focus indicator for some time.
            postDelayed(mDisappear, DISAPPEAR_TIMEOUT);
        }
    };

    public FocusIndicatorRotateLayout(Context context) {
        super(context);
    }

    public FocusIndicatorRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getIndicator() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Focusing started: the indicator grows. */
    public void showStart() {
        View child = getIndicator();
        if (child == null) return;
        if (mState == STATE_IDLE) {
            removeCallbacks(mDisappear);
            child.setVisibility(View.VISIBLE);
            child.animate().withLayer().setDuration(SCALING_UP_TIME).scaleX(1.5f).scaleY(1.5f);
            mState = STATE_FOCUSING;
        }
    }

    /** Focus succeeded: the indicator shrinks back and disappears. */
    public void showSuccess(boolean timeout) {
        finishFocus();
    }

    /** Focus failed: the indicator shrinks back and disappears. */
    public void showFail(boolean timeout) {
        finishFocus();
    }

    private void finishFocus() {
        View child = getIndicator();
        if (child == null) return;
        if (mState == STATE_FOCUSING) {
            child.animate().withLayer().setDuration(SCALING_DOWN_TIME).scaleX(1f).scaleY(1f)
                    .withEndAction(mEndAction);
            mState = STATE_FINISHING;
        }
    }

    /** Hides the indicator at once. */
    public void clear() {
        View child = getIndicator();
        if (child == null) return;
        child.animate().cancel();
        removeCallbacks(mDisappear);
        mDisappear.run();
        child.setScaleX(1f);
        child.setScaleY(1f);
    }

    @Override
    public void setOrientation(int orientation, boolean animation) {
        mOrientation = orientation;
        if (animation) {
            animate().rotation(-orientation).setDuration(200);
        } else {
            setRotation(-orientation);
        }
    }
}
