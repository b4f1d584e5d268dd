// Stand-in for com.qiniu.pili.droid.streaming.widget.AspectFrameLayout (Qiniu PLDroidMediaStreaming), written for this project's callers.
// A FrameLayout that keeps the camera preview's aspect ratio.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {
        /** The whole preview is shown, letterboxed. */
        REAL,
        /** The preview fills the layout, cropped. */
        FULL
    }

    private SHOW_MODE mShowMode = SHOW_MODE.FULL;
    private double mTargetAspect = -1.0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
        mShowMode = mode;
        requestLayout();
    }

    public SHOW_MODE getShowMode() {
        return mShowMode;
    }

    /** width / height of the content; a value of 0 or less lifts the constraint. */
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio != mTargetAspect) {
            mTargetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTargetAspect > 0 && mShowMode == SHOW_MODE.REAL) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            if (width > 0 && height > 0) {
                double viewAspect = (double) width / height;
                if (viewAspect > mTargetAspect) {
                    width = (int) (height * mTargetAspect);
                } else {
                    height = (int) (width / mTargetAspect);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
