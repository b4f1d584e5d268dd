/*
 * Records a short video with a press-driven progress control, previews the clip and hands it back
 * to the caller. onCreate reads the maximum duration and the upload flag from either a launch Uri
 * or intent extras. It then requests camera and microphone permission, and binds the views only
 * once permission is granted. The RecorderVideoHelper is created lazily in onResume. ProgressView
 * callbacks drive the helper through start, cancel and end, and checkStatus then rejects too-short
 * clips or plays the clip back and reveals the confirm and retry buttons. sendVideo either returns
 * the local file details as the result or starts an upload, whose result onActivityResult matches
 * back to the current clip by path.
 */
package ucux.app.activitys;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import halo.android.permission.request.PermissionListener;
import halo.android.pig.content.PigStorage;
import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import self.lucio.component.ui.widgets.CenterLayout;

import ucux.app.R;
import ucux.app.hxchat.MediaUtil;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.views.widgets.ProgressView;
import ucux.core.app.permission.CorePerm;
import ucux.entity.common.fileshare.FileEntity;

public class RecorderVideoActivity extends FragmentActivity implements RecorderVideoHelper.OnErrorListener, View.OnClickListener, RecorderVideoHelper.OnPreparedListener {
    private static final String TAG = "MediaRecorderActivity";

    /**
     * Request code passed to FileShareUtil.uploadVideo and checked in onActivityResult.
     */
    private static final int REQUEST_UPLOAD_VIDEO = 100;

    /**
     * Default cap of 30,000 ms, handed to ProgressView.setMaxDuration.
     */
    private static final int RECORD_TIME_MAX = 1000 * 30;
    /**
     * Clips shorter than 1000 ms are discarded by checkStatus; longer ones make a back press ask
     * for confirmation.
     */
    public static final int RECORD_TIME_MIN = 1000;

    /**
     * Extra keys written by the two-argument newIntent and read in onCreate when no Uri is
     * present.
     */
    private static final String EXTRA_MAX_DURATION = "max_duration";
    private static final String EXTRA_UPLOAD_OSS = "upload_oss";

    // 返回地址
    public static final String RESULT_VIDEO_PATH = "result_video_path";
    /**
     * Result keys the caller reads; the OSS URL key is filled only after an upload.
     */
    public static final String RESULT_VIDEO_THUMBNAIL_PATH = "result_video_thumbnail_path";
    public static final String RESULT_VIDEO_WIDTH = "result_video_width";
    public static final String RESULT_VIDEO_HEIGHT = "result_video_height";
    public static final String RESULT_VIDEO_DURATION = "result_video_duration";
    public static final String RESULT_VIDEO_OSS_URL = "result_video_oss_url";

    /**
     * Its aspect ratio follows the camera preview size and then the playback size.
     */
    private CenterLayout mCenterLayout;
    private SurfaceView mSurfaceView;
    private CheckBox mCameraSwitch;
    private CheckBox mRecordLed;
    private TextView mRecordGestureHint;
    private ProgressView mProgressView;
    private ImageButton mRecordCancel;
    private ImageButton mRecordConfirm;

    private int mMaxDuration = RECORD_TIME_MAX;//最大录制时间
    private boolean mShouldUploadOss = false;//是否上传到服务器 默认不上传

    /**
     * Stays null until onResume finds the views bound; onPause and onDestroy call it inside try
     * blocks.
     */
    private RecorderVideoHelper mRecorderHelper;

    public static Intent newIntent(Context context) {
        return new Intent(context, RecorderVideoActivity.class);
    }

    /**
     * maxDuration is in milliseconds, the same unit as RECORD_TIME_MAX.
     */
    public static Intent newIntent(Context context, int maxDuration, boolean uploadOss) {
        Intent it = new Intent(context, RecorderVideoActivity.class);
        it.putExtra(EXTRA_MAX_DURATION, maxDuration);
        it.putExtra(EXTRA_UPLOAD_OSS, uploadOss);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(this.getWindow());
        setContentView(R.layout.activity_video_recorder);
        Uri uri = this.getIntent().getData();
        try {
            // A launch Uri takes priority over extras. A non-empty maxduration query value both
            // turns upload on and sets the cap, so "?maxduration=15000" gives upload true and
            // 15000 ms.
            if (uri != null) {
                String uploadOss = uri.getQueryParameter("maxduration");
                if (!TextUtils.isEmpty(uploadOss)) {
                    mShouldUploadOss = true;
                    // A non-numeric value throws here, and the catch restores the no-upload,
                    // 30-second defaults.
                    mMaxDuration = Integer.parseInt(uploadOss);
                }
            } else {
                mShouldUploadOss = this.getIntent().getBooleanExtra(EXTRA_UPLOAD_OSS, false);
                mMaxDuration = this.getIntent().getIntExtra(EXTRA_MAX_DURATION, RECORD_TIME_MAX);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mShouldUploadOss = false;
            mMaxDuration = RECORD_TIME_MAX;
        }
        // Views are bound only after both permissions are granted; a denial closes the screen
        // without a result.
        CorePerm.createPermissionRequestForFunc("无法使用照相机或麦克风。", new PermissionListener() {
            @Override
            public void onPermissionGrand(@NotNull List<String> perms) {
                initViews();
            }

            @Override
            public void onPermissionDenied(@NotNull List<String> perms) {
                finish();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(this);
    }

    private void initViews() {
        mRecordGestureHint = (TextView) findViewById(R.id.record_gesture_hint);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mCenterLayout = (CenterLayout) findViewById(R.id.center_layout);
        mCameraSwitch = (CheckBox) findViewById(R.id.record_camera_switcher);
        mProgressView = (ProgressView) findViewById(R.id.record_progress);
        mRecordLed = (CheckBox) findViewById(R.id.record_camera_led);
        mRecordCancel = (ImageButton) findViewById(R.id.record_cancel);
        mRecordConfirm = (ImageButton) findViewById(R.id.record_ok);

        mRecordCancel.setOnClickListener(this);
        mRecordConfirm.setOnClickListener(this);

        findViewById(R.id.title_back).setOnClickListener(this);

        // 只有一个摄像头时 禁用切换摄像头功能
        if (Camera.getNumberOfCameras() >= 2) {
            mCameraSwitch.setOnClickListener(this);
        } else {
            mCameraSwitch.setEnabled(false);
        }

        // The flash checkbox is enabled only if the device reports a camera flash.
        if (isSupportCameraLedFlash(getPackageManager())) {
            mRecordLed.setOnClickListener(this);
        } else {
            mRecordLed.setEnabled(false);
        }

        // The gesture hint disappears after 5 seconds even if recording has not started.
        mRecordGestureHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecordGestureHint.setVisibility(View.INVISIBLE);
            }
        }, 5000);
    }

    /**
     * Scans the system feature list for FEATURE_CAMERA_FLASH; a null list or null entries count as
     * no flash.
     */
    private boolean isSupportCameraLedFlash(PackageManager pm) {
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo f : features) {
                if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initMediaRecorder() {
        // The listeners are registered before prepare() so that preparation callbacks reach this
        // activity.
        mRecorderHelper = new RecorderVideoHelper();
        mRecorderHelper.setOnErrorListener(this);
        mRecorderHelper.setOnPreparedListener(this);
        mRecorderHelper.setSurfaceView(mSurfaceView);
        mRecorderHelper.prepare();

        mProgressView.setMaxDuration(mMaxDuration);
        mProgressView.setOnProgressListener(new ProgressView.OnProgressListener() {
            @Override
            public void onProgressStart() {
                Log.d(TAG, "onProgressStart");
                startRecord();
            }

            @Override
            public void onProgressCancel() {
                Log.d(TAG, "onProgressCancel");
                stopRecord();
                mRecorderHelper.deleteVideoObject();
                mRecorderHelper.prepare();
            }

            @Override
            public void onProgressEnd(float maxDuration, long milliSecond) {
                Log.d(TAG, "onProgressEnd:" + milliSecond);
                stopRecord();
                checkStatus();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A null helper means setup has not run yet; it runs once the views are bound. Later
            // resumes replay a finished clip or prepare the camera again with the flash checkbox
            // reset.
            if (mRecorderHelper == null) {
                if (mSurfaceView != null) {
                    initMediaRecorder();
                }
            } else {
                if (mRecorderHelper.isVideoExists()) {
                    mRecorderHelper.playVideo();
                } else {
                    mRecordLed.setChecked(false);
                    mRecorderHelper.prepare();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            stopRecord();
            mRecorderHelper.releasePlayer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mRecorderHelper.releasePlayer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startRecord() {
        // A current-millis name gives each recording its own file in the video cache directory.
        String name = String.valueOf(System.currentTimeMillis());
        mRecorderHelper.setOutputDirectory(PigStorage.getVideoCacheDirectory().getAbsolutePath(), name);
        mRecorderHelper.startRecord();
        // 录制的时候隐藏前置摄像头和电筒的按钮 防止出错
        mCameraSwitch.setVisibility(View.GONE);
        mRecordLed.setVisibility(View.GONE);
        mRecordGestureHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Only clips above RECORD_TIME_MIN prompt. The negative button, captioned confirm, deletes
        // the clip and finishes, while the positive button, captioned cancel, just closes the
        // non-cancelable dialog.
        if (mRecorderHelper.getVideoDuration() > RECORD_TIME_MIN) {
            setFullScreen(new AlertDialog.Builder(RecorderVideoActivity.this).setTitle("提示").setMessage("是否放弃这段视频？")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mRecorderHelper.deleteVideoObject();
                            finish();
                        }
                    })
                    .setPositiveButton("取消", null).setCancelable(false)
                    .show().getWindow());
        } else {
            super.onBackPressed();
        }
    }

    private void stopRecord() {
        // Kept as a single entry point used by onPause and the progress callbacks.
        mRecorderHelper.stopRecord();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.record_cancel:
                // Retry: deletes the clip, stops playback, prepares the camera again, then
                // restores the progress control and hides both buttons.
                mRecorderHelper.deleteVideoObject();
                mRecorderHelper.releasePlayer();
                mRecorderHelper.prepare();
                mProgressView.reset();
                hideNextStep();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.record_camera_led: {
                // Flash toggling is ignored on the front camera.
                if (!mRecorderHelper.isFrontCamera()) {
                    mRecorderHelper.toggleFlashMode();
                }
                break;
            }
            case R.id.record_camera_switcher: {
                // 关闭闪光灯
                if (mRecordLed.isChecked()) {
                    mRecorderHelper.toggleFlashMode();
                    mRecordLed.setChecked(false);
                }

                // After switching, the LED checkbox is enabled only on the rear camera, matching
                // the guard on record_camera_led.
                mRecorderHelper.switchCamera();

                // 选中前置摄像头 不支持电筒
                if (mRecorderHelper.isFrontCamera()) {
                    mRecordLed.setEnabled(false);
                } else {
                    mRecordLed.setEnabled(true);
                }

                break;
            }
            case R.id.record_ok: {
                sendVideo();
                break;
            }
            default:
                break;
        }
    }

    private void checkStatus() {
        // Skipped while finishing, for example when an error already closed the screen. A 800 ms
        // clip is deleted with a toast, while a 5000 ms clip is played back with the next-step
        // buttons shown.
        if (!this.isFinishing()) {
            if (mRecorderHelper.getVideoDuration() < RECORD_TIME_MIN) {
                Toast.makeText(this, "录制时间太短,请重新录制", Toast.LENGTH_SHORT).show();
                mRecorderHelper.deleteVideoObject();
                mProgressView.reset();
                mRecorderHelper.prepare();
            } else {
                // 重置进度条 播放视频
                mProgressView.reset();
                mRecorderHelper.playVideo();
                // 显示重试 确定按钮
                showNextStep();
            }
        }
    }

    private void showNextStep() {
        mProgressView.setVisibility(View.INVISIBLE);
        mRecordConfirm.setVisibility(View.VISIBLE);
        mRecordCancel.setVisibility(View.VISIBLE);

        // 从进度条位置平移展开
        mRecordConfirm.setTranslationX(mProgressView.getX() - mRecordConfirm.getX());
        mRecordConfirm.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRecordConfirm.setVisibility(View.VISIBLE);
            }
        }).setInterpolator(new AccelerateInterpolator()).start();

        mRecordCancel.setTranslationX(mProgressView.getX() - mRecordCancel.getX());
        mRecordCancel.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRecordCancel.setVisibility(View.VISIBLE);
            }
        }).setInterpolator(new AccelerateInterpolator()).start();
    }

    private void hideNextStep() {
        mProgressView.setVisibility(View.VISIBLE);
        mRecordCancel.setVisibility(View.INVISIBLE);
        mRecordConfirm.setVisibility(View.INVISIBLE);
    }

    // 录制时发生错误
    @Override
    public void onVideoError(int what, int extra) {
        Toast.makeText(this, "录制视频失败", Toast.LENGTH_SHORT).show();
        mRecorderHelper.deleteVideoObject();
        mProgressView.reset();
        finish();
    }

    @Override
    public void onRecordPrepared(int width, int height) {
        // 显示切换摄像头和电筒按钮
        mCameraSwitch.setVisibility(View.VISIBLE);
        mRecordLed.setVisibility(View.VISIBLE);
        // 设置播放界面宽高比
        mCenterLayout.setAspectRatio(height / (float) width);
    }

    @Override
    public void onPlayPrepared(int width, int height) {
        // Playback size can differ from the preview, so the ratio is recomputed when the clip is
        // ready to play.
        mCenterLayout.setAspectRatio(height / (float) width);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!this.isFinishing()) {
            // Full-screen flags are reapplied whenever focus returns, for example after the
            // back-press dialog closes.
            setFullScreen(this.getWindow());
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    protected void setFullScreen(Window window) {
        // API 12 to 18 get only the View.GONE constant as UI flags; API 19 and above hide the
        // status and navigation bars with sticky immersive mode.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void sendVideo() {
        // An empty path does nothing. Otherwise the file is added to the media store before either
        // upload or direct return.
        String filePath = mRecorderHelper.getVideoPath();
        if (!TextUtils.isEmpty(filePath)) {
            MediaUtil.insertVideoToMediaStore(this, filePath);

            if (mShouldUploadOss) {
                // 上传视频文件至OSS
                FileShareUtil.uploadVideo(this, filePath, REQUEST_UPLOAD_VIDEO);
            } else {
                // 直接返回本地文件地址
                Intent intent = new Intent();
                intent.putExtra(RESULT_VIDEO_PATH, filePath);
                intent.putExtra(RESULT_VIDEO_THUMBNAIL_PATH, mRecorderHelper.getVideoThumbnail());
                intent.putExtra(RESULT_VIDEO_WIDTH, mRecorderHelper.getVideoWidth());
                intent.putExtra(RESULT_VIDEO_HEIGHT, mRecorderHelper.getVideoHeight());
                intent.putExtra(RESULT_VIDEO_DURATION, mRecorderHelper.getVideoDuration());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, which leaves the screen open with the recorded
        // clip.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_UPLOAD_VIDEO) {
            if (data != null) {
                ArrayList<FileEntity> resultList = data.getParcelableArrayListExtra("success_files");
                if (!Util_collectionKt.isNullOrEmpty(resultList)) {
                    FileEntity entity = resultList.get(0);
                    String path = entity.getLocalUrl();
                    Intent intent = new Intent();
                    // The first uploaded file must have the current clip's local path. Only then
                    // are the local details plus the remote URL returned and the screen finished.
                    if (path != null && path.equals(mRecorderHelper.getVideoPath())) {
                        intent.putExtra(RESULT_VIDEO_PATH, path);
                        intent.putExtra(RESULT_VIDEO_THUMBNAIL_PATH, mRecorderHelper.getVideoThumbnail());
                        intent.putExtra(RESULT_VIDEO_WIDTH, mRecorderHelper.getVideoWidth());
                        intent.putExtra(RESULT_VIDEO_HEIGHT, mRecorderHelper.getVideoHeight());
                        intent.putExtra(RESULT_VIDEO_DURATION, mRecorderHelper.getVideoDuration());
                        // 添加返回OSS地址
                        intent.putExtra(RESULT_VIDEO_OSS_URL, entity.getRemoteUrl());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }
}
