/*
 * Runs the screen-capture permission flow and starts a ScreenRecordTask. startRecord keeps the
 * projection manager and launches the system capture intent. onActivityResult, which the host
 * Activity must forward, needs that same manager. It then either reports a rejection or sizes a
 * task from the current display metrics and starts it. Because the task reports completion from
 * its own thread, each listener callback is posted to the Activity's UI thread.
 */
package ucux.live.activity.monitor.record;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

/**
 * 屏幕录制
 *
 */
@TargetApi(21)
public class ScreenRecorder {

    /**
     * Tags the capture request so onActivityResult ignores results for other requests.
     */
    private static final int REQUEST_CODE = 10;
    private MediaProjectionManager mMediaProjectionManager;
    private ScreenRecordTask mTask;
    private String mStorePath;
    private ScreenRecorder.RecordListener mListener;

    public interface RecordListener {
        void onRecordComplete(MediaInfo fileInfo);

        void onRecordPermissionReject();
    }

    public ScreenRecorder(String storePath) {
        mStorePath = storePath;
    }

    public void startRecord(Activity activity) {
        // No new request while a task is running; a finished task or no task lets one through.
        if (mTask == null || !mTask.isRecording()) {
            mMediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            activity.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
        }
    }

    public void stopRecord() {
        if (mTask != null && mTask.isRecording()) {
            // quit returns at once; the file is finished later on the task thread, and completion
            // arrives through the listener.
            mTask.quit();
            mTask = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Null when capture permission was not granted; this is reported as a rejection.
        MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            if (mListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onRecordPermissionReject();
                    }
                });
            }
            return;
        }
        startRecord(activity, mediaProjection);
    }

    private void startRecord(final Activity context, MediaProjection mediaProjection) {
        WindowManager wm = context.getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        File file = new File(mStorePath);
        AVOptions options = new AVOptions();
        options.setWidth(metrics.widthPixels);
        options.setHeight(metrics.heightPixels);
        options.setDensityDpi(metrics.densityDpi);
        // Fixed at 6,000,000 bits per second, whatever the screen size.
        options.setVideoBitRate(6000000);
        // Absolute form of the stored path, so the muxer and the later file lookup use the same
        // full path.
        options.setStorePath(file.getAbsolutePath());
        mTask = new ScreenRecordTask(options, mediaProjection);
        mTask.setOnRecordCompleteListener(new ScreenRecordTask.OnRecordCompleteListener() {
            @Override
            public void onRecordComplete(final MediaInfo fileInfo) {
                // mListener is read only on completion, so a listener set after start still
                // receives the result.
                if (mListener != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onRecordComplete(fileInfo);
                        }
                    });
                }
            }
        });
        mTask.start();
    }

    public void setRecordListener(ScreenRecorder.RecordListener listener) {
        mListener = listener;
    }
}
