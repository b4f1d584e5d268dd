/*
 * Wraps a full-screen loading dialog that shows a title, two progress bars and a percentage text,
 * and can advance the progress on its own with a Timer. Timer tasks run off the UI thread: they
 * change the shared myProgress value and then post setProgress through runOnUiThread. Both
 * automatic modes cancel any running timer first, stop rising at 99, and cancel themselves when
 * they reach their limit. dismiss also cancels the timer.
 */
package com.belmerex.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmerex.api.MyLog;
import com.belmerex.api.widget.bubbleSeekbar.MyBubbleSeekBar;
import com.belmerex.demo.sewisesdk.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingTools {
    private Activity context;
    private BelmerexBaseDialog loading;
    private MyBubbleSeekBar my_bubble_seekbar;
    private SeekBar seekBarVideo;
    private TextView tv_progress;
    private TextView tv_title;
    /**
     * Shared by both automatic modes and by dismiss; it is null whenever no automatic progress is
     * running.
     */
    private Timer timer;

    @SuppressLint("InflateParams")
    public LoadingTools(Activity context) {
        this.context = context;
        View view = View.inflate(context, R.layout.belmerex_dialog_loading, null);
        seekBarVideo = view.findViewById(R.id.seekBarVideo);
        my_bubble_seekbar = view.findViewById(R.id.my_bubble_seekbar);
        tv_title = view.findViewById(R.id.tv_title);
        tv_progress = view.findViewById(R.id.tv_progress);
        loading = new BelmerexBaseDialog(context, view, Gravity.CENTER
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                , R.style.AlertDialogStyle);
        // The bubble seek bar is disabled so the user cannot drag it; it only displays the
        // progress.
        my_bubble_seekbar.setEnabled(false);
    }

    @SuppressLint("InflateParams")
    public LoadingTools(Activity context, String title) {
        this.context = context;
        View view = View.inflate(context, R.layout.belmerex_dialog_loading, null);
        seekBarVideo = view.findViewById(R.id.seekBarVideo);
        my_bubble_seekbar = view.findViewById(R.id.my_bubble_seekbar);
        tv_title = view.findViewById(R.id.tv_title);
        tv_progress = view.findViewById(R.id.tv_progress);
        loading = new BelmerexBaseDialog(context, view, Gravity.CENTER
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                , R.style.AlertDialogStyle);
        tv_title.setText(title);
        my_bubble_seekbar.setEnabled(false);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void show(boolean cancelableFlag) {
        if (loading == null) {
            return;
        }
        // The single flag is passed for both of the dialog's show parameters.
        loading.show(cancelableFlag, cancelableFlag);
    }

    public void show(boolean cancelableFlag, DialogInterface.OnCancelListener cancelListener) {
        if (loading == null) {
            return;
        }
        loading.show(cancelableFlag, cancelListener);
    }

    public void dismiss() {
        if (loading == null) {
            return;
        }
        loading.dismiss();
        // Cancelling here stops pending ticks from posting updates to a dialog that has been
        // dismissed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Holds the last progress value. The timer tasks read and advance it, and the two-argument
     * automatic mode uses it as a floor.
     */
    private double myProgress = 0;

    public void setProgress(double progress) {
        this.myProgress = progress;
        // The value is rounded to two decimals for the text, and the bars get the truncated
        // integer: 42.678 becomes 42.68, so the bars show 42 and the text shows "42.68%".
        float proVal = Math.round(progress * 100) / 100F;
        seekBarVideo.setProgress((int) proVal);
        my_bubble_seekbar.setProgress((int) proVal);
        tv_progress.setText(proVal + "%");
    }

    public void startAutomaticProgress(float time) {
        myProgress = 0;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgress(0);
            }
        });
        // Step per second so that 100% is reached after the given time
        final double sub = 100 / (double) time;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        MyLog.i("gkh", "-----------------------------------11113333 : " + this.myProgress);
        // The first tick comes after one second, then one tick every second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                myProgress = myProgress + sub;
                // The cap keeps the estimate from ever showing 100%.
                if (myProgress > 99) {
                    myProgress = 99;
                }
                MyLog.i("gkh", "-----------------------------------11112222 : " + myProgress);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(myProgress);
                        // Exact equality works because the cap assigns exactly 99.
                        if (myProgress == 99) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                        MyLog.i("gkh", "-----------------------------------111111111 : " + myProgress);
                    }
                });
            }
        }, 1000, 1000);
    }

    /***
     * @说明: 自动增长上传进度,最高99%;
     */
    public void startAutomaticProgress(float progress, final float maxProgress) {
        // Resumes from at least the given progress and then adds 1 per second until maxProgress or
        // 99 is reached. For example, with myProgress at 10, progress 30 and maxProgress 50, it
        // jumps to 30 and then stops at 50 after 20 ticks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Progress never moves backwards; a lower progress argument keeps the current value.
        if (this.myProgress < progress) {
            this.myProgress = progress;
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setProgress(myProgress);
                }
            });
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                myProgress = myProgress + 1;
                if (myProgress > 99) {
                    myProgress = 99;
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(myProgress);
                        // If maxProgress is above 99, the 99 cap is what stops the timer.
                        if (myProgress >= maxProgress || myProgress == 99) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                });
            }

        }, 1000, 1000);
    }
}
