/*
 * Manages one ScreenRecorder per session for a host Activity. startRecord creates a recorder,
 * which asks for capture permission. The Activity must forward its onActivityResult here so that
 * recording can actually begin, and stopRecord ends and discards the recorder. The Activity is
 * held weakly so the helper does not keep it alive.
 */
package ucux.live.activity.monitor.record;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 屏幕录制帮助类
 *
 */
public class ScreenRecordHelper {

    /**
     * 宿主页面转换为弱引用
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * 保存路径
     */
    private String mStorePath;

    private ScreenRecorder mScreenRecorder;

    public ScreenRecordHelper(Activity activity, String storerPath) {
        mActivityRef = new WeakReference<>(activity);
        mStorePath = storerPath;
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // A second start while a recorder exists is ignored; only stopRecord clears it.
        if (mScreenRecorder == null) {
            mScreenRecorder = new ScreenRecorder(mStorePath);
            mScreenRecorder.startRecord(mActivityRef.get());
        }
    }

    /**
     * 设置录制监听
     */
    public void setRecordListener(ScreenRecorder.RecordListener listener) {
        // Only reaches an existing recorder, so it must follow startRecord; earlier calls are
        // dropped.
        if (mScreenRecorder != null) {
            mScreenRecorder.setRecordListener(listener);
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        if (mScreenRecorder != null) {
            mScreenRecorder.stopRecord();
            // Clearing the field lets the next startRecord build a fresh recorder.
            mScreenRecorder = null;
        }
    }

    /**
     * 处理授权请求
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity hostActivity = mActivityRef.get();
        // If the Activity has already been collected, the result is dropped.
        if (hostActivity == null) {
            return;
        }
        if (mScreenRecorder != null) {
            mScreenRecorder.onActivityResult(hostActivity, requestCode, resultCode, data);
        }
    }

}
