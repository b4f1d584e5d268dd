// Stand-in for com.belmerex.api.widget.CutVideoView (the clip cutting bar of the vendor video-lesson editor SDK,
// which shows frame thumbnails and lets the user drag the start, end and play marks), written for this
// project's caller CutVideoFragment. No frames are extracted and no marks are drawn or dragged, so OnMoveTime
// never reports a time; once a video path is set the view reports viewLoadEnd (there is nothing to load).
package com.belmerex.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CutVideoView extends View {

    private OnMoveTime onMoveTime;

    public CutVideoView(Context context) {
        super(context);
    }

    public CutVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveTime(OnMoveTime onMoveTime) {
        this.onMoveTime = onMoveTime;
    }

    public void setTimeLength(long initStartTime, long initEndTime) {
    }

    public void setStartPosition(long startTime) {
    }

    public void setEndPosition(long endTime) {
    }

    public void setClose(boolean isClose) {
    }

    public void notifyDataSetChanged() {
    }

    public void setVideoPath(String videoPath) {
        post(new Runnable() {
            @Override
            public void run() {
                if (onMoveTime != null) {
                    onMoveTime.viewLoadEnd();
                }
            }
        });
    }

    public interface OnMoveTime {
        void onMoveTime(long msec);

        void onStartTime(long msec);

        void onEndTime(long msec);

        void viewLoadEnd();
    }
}
