/*
 * Shares one SurfaceView among a Camera preview, a MediaRecorder and a MediaPlayer, and keeps only
 * one of preview or playback alive at a time. prepare releases the player, playVideo releases the
 * camera, and stopRecord releases both the recorder and the camera. The SurfaceHolder callbacks
 * gate everything: a prepare call made before surfaceCreated is deferred, and surfaceDestroyed
 * tears all three down. The expected order is setSurfaceView and setOutputDirectory, then prepare,
 * startRecord, stopRecord, and optionally playVideo or deleteVideoObject before the next prepare.
 * Errors from every stage reach the single OnErrorListener through notifyError.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

import ucux.app.hxchat.MediaUtil;

/**
 * 录像助手：在 SurfaceView 上预览摄像头并用 MediaRecorder 录制到 setOutputDirectory 指定的文件，
 * 录完可在同一 SurfaceView 上回放；支持前后摄像头切换与闪光灯。
 * 准备好预览（onRecordPrepared）或回放（onPlayPrepared）时通知视频尺寸，出错时回调 onVideoError。
 */
public class RecorderVideoHelper implements SurfaceHolder.Callback {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onRecordPrepared(int width, int height);

        void onPlayPrepared(int width, int height);
    }

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; prepare and playVideo need it.
     */
    private boolean mSurfaceReady = false;
    /**
     * Remembers a prepare call made before the surface existed, so surfaceCreated can run it.
     */
    private boolean mPrepareWhenSurfaceReady = false;

    private Camera mCamera;
    /**
     * Starts on the back camera; switchCamera flips it and the next open uses it.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean mFlashOn = false;
    /**
     * Fallback preview size when the context is not an Activity; otherwise
     * MediaUtil.getPreviewSize overwrites it on each camera open.
     */
    private int mPreviewWidth = 640;
    private int mPreviewHeight = 480;

    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    /**
     * True only between a successful MediaRecorder.start and stopRecord; switchCamera and
     * startRecord refuse to act while it is set.
     */
    private boolean mRecording = false;
    private long mRecordStartTime = 0;
    /**
     * Final length in ms, fixed at stopRecord; while recording, getVideoDuration computes it live.
     */
    private long mVideoDuration = 0;

    private String mOutputDirectory;
    private String mOutputName;
    private String mVideoPath;
    /**
     * Thumbnail path cached by getVideoThumbnail; null means it has not been made yet.
     */
    private String mVideoThumbnail;
    /**
     * 0 means not read yet; getVideoWidth and getVideoHeight fill both from the file on demand.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    private OnErrorListener mOnErrorListener;
    private OnPreparedListener mOnPreparedListener;

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        // Needed for camera preview on old platform releases; newer ones ignore it.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setOutputDirectory(String directory, String name) {
        mOutputDirectory = directory;
        mOutputName = name;
    }

    private Context getContext() {
        // Requires setSurfaceView to have run.
        return mSurfaceView.getContext();
    }

    //<editor-fold desc="预览">

    /**
     * 打开摄像头并开始预览；Surface 尚未就绪时等就绪后再执行
     */
    public void prepare() {
        if (!mSurfaceReady) {
            mPrepareWhenSurfaceReady = true;
            return;
        }
        mPrepareWhenSurfaceReady = false;
        // Playback is stopped first so the camera preview can draw on the same surface.
        releasePlayer();
        // An already open camera only gets its preview restarted; the size is not re-read and
        // onRecordPrepared is not called again.
        if (mCamera != null) {
            startPreview();
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            Camera.Parameters params = mCamera.getParameters();
            // Only an Activity context gets a size from MediaUtil; otherwise the current fields,
            // 640×480 at first, are used.
            if (getContext() instanceof Activity) {
                MediaUtil.PreviewSize size = MediaUtil.getPreviewSize((Activity) getContext(), mCamera);
                mPreviewWidth = size.previewWidth;
                mPreviewHeight = size.previewHeight;
            }
            params.setPreviewSize(mPreviewWidth, mPreviewHeight);
            String focusMode = MediaUtil.getSupportedFocusMode(mCamera);
            if (focusMode != null) {
                params.setFocusMode(focusMode);
            }
            mCamera.setParameters(params);
            // Rotates the preview 90 degrees for both cameras; the recorded file gets its own
            // rotation from setOrientationHint.
            mCamera.setDisplayOrientation(90);
            startPreview();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onRecordPrepared(mPreviewWidth, mPreviewHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Dropping the half-set camera makes the next prepare start again from Camera.open.
            releaseCamera();
            // Any open or setup failure is reported with MEDIA_ERROR_SERVER_DIED and extra 0.
            notifyError(MediaRecorder.MEDIA_ERROR_SERVER_DIED, 0);
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(MediaRecorder.MEDIA_ERROR_SERVER_DIED, 0);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // stopPreview comes before release; a throw from either is only printed, and
                // mCamera is cleared anyway.
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera = null;
        }
        // Cleared even when no camera is open, so the flag matches the torch being off after a
        // reopen.
        mFlashOn = false;
    }

    public boolean isFrontCamera() {
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void switchCamera() {
        // No switch while recording, or on a device with fewer than two cameras.
        if (mRecording || Camera.getNumberOfCameras() < 2) return;
        mCameraId = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Releasing and then calling prepare reopens the camera through the full path, so
        // onRecordPrepared fires again for the new camera once the surface is ready.
        releaseCamera();
        prepare();
    }

    public void toggleFlashMode() {
        // Front cameras are skipped, and nothing happens before prepare has opened a camera.
        if (mCamera == null || isFrontCamera()) return;
        try {
            Camera.Parameters params = mCamera.getParameters();
            mFlashOn = !mFlashOn;
            // Torch mode keeps the light on steadily, as video needs, rather than flashing once.
            params.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="录制">
    public void startRecord() {
        // Needs a camera opened by prepare; a second call while recording is ignored.
        if (mRecording || mCamera == null) return;
        File dir = new File(mOutputDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is always the directory plus the same name, so a new recording replaces any
        // earlier file there.
        mVideoPath = new File(dir, mOutputName).getAbsolutePath();
        // The old thumbnail no longer matches the file, so it is built again on request.
        mVideoThumbnail = null;
        try {
            // The camera must be unlocked before MediaRecorder can take it with setCamera;
            // releaseRecorder locks it back.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Prefers the 480p profile for this camera and falls back to its low-quality profile;
            // only size, frame rate and bit rate are taken from it.
            CamcorderProfile profile = CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P)
                    : CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_LOW);
            // Sources are set before the output format, and encoders and size after it, which is
            // the order MediaRecorder requires.
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            mMediaRecorder.setVideoFrameRate(profile.videoFrameRate);
            mMediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
            // Written into the file so players rotate it upright: 270 for the front camera, 90 for
            // the back.
            mMediaRecorder.setOrientationHint(isFrontCamera() ? 270 : 90);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.setOutputFile(mVideoPath);
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // A recorder error ends the recording through the normal stop path, then
                    // reports the recorder's own codes.
                    stopRecord();
                    notifyError(what, extra);
                }
            });
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // State is set only after start succeeds, so a failed start leaves mRecording false.
            mRecording = true;
            mRecordStartTime = SystemClock.elapsedRealtime();
            mVideoDuration = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Also relocks the camera, so preview can go on after a failed start.
            releaseRecorder();
            notifyError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        }
    }

    public void stopRecord() {
        if (!mRecording) return;
        mRecording = false;
        // Measured before stop: a start at elapsed 10000 ms and a stop at 13500 ms give 3500.
        mVideoDuration = SystemClock.elapsedRealtime() - mRecordStartTime;
        try {
            mMediaRecorder.stop();
        } catch (Exception e) {
            // Stopping right after start gives no valid file.
            e.printStackTrace();
            // getVideoDuration then reports 0 for this take.
            mVideoDuration = 0;
        }
        releaseRecorder();
        // The camera is released too, so prepare must run again before the next preview or
        // recording.
        releaseCamera();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            try {
                // reset comes before release; the field is cleared even if either call throws.
                mMediaRecorder.reset();
                mMediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Takes the camera back from MediaRecorder; skipped when the camera is already
                // released.
                mCamera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 录制时长（毫秒）
     */
    public long getVideoDuration() {
        if (mRecording) {
            // Live value while recording, from the same elapsed-time clock as the start stamp.
            return SystemClock.elapsedRealtime() - mRecordStartTime;
        }
        return mVideoDuration;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public boolean isVideoExists() {
        // Checks the disk each time, so a file removed elsewhere reads as absent.
        return mVideoPath != null && new File(mVideoPath).exists();
    }

    /**
     * 视频缩略图路径（首次调用时生成）
     */
    public String getVideoThumbnail() {
        // Built once per recording and cached; stays null while there is no file.
        if (mVideoThumbnail == null && isVideoExists()) {
            mVideoThumbnail = MediaUtil.createVideoThumbnail(getContext(), mVideoPath);
        }
        return mVideoThumbnail;
    }

    public int getVideoWidth() {
        // 0 stands for not yet read; readMetadata fills width and height together.
        if (mVideoWidth == 0 && isVideoExists()) {
            readMetadata();
        }
        return mVideoWidth;
    }

    public int getVideoHeight() {
        if (mVideoHeight == 0 && isVideoExists()) {
            readMetadata();
        }
        return mVideoHeight;
    }

    private void readMetadata() {
        MediaUtil.VideoMetadata metadata = MediaUtil.getVideoMetadata(mVideoPath);
        mVideoWidth = metadata.getWidth();
        mVideoHeight = metadata.getHeight();
    }

    /**
     * 删除录好的视频（及缩略图），以便重新录制
     */
    public void deleteVideoObject() {
        if (mRecording) {
            // Stopped first so the recorder is no longer writing the file that is about to be
            // deleted.
            stopRecord();
        }
        if (mVideoPath != null) {
            File file = new File(mVideoPath);
            if (file.exists()) file.delete();
        }
        if (mVideoThumbnail != null) {
            File thumb = new File(mVideoThumbnail);
            if (thumb.exists()) thumb.delete();
        }
        // Everything cached about the clip is cleared, so the getters start fresh for the next
        // take.
        mVideoPath = null;
        mVideoThumbnail = null;
        mVideoDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }
    //</editor-fold>

    //<editor-fold desc="回放">
    public void playVideo() {
        // Does nothing, with no error, when there is no recorded file or no ready surface.
        if (!isVideoExists() || !mSurfaceReady) return;
        // The camera and the player would share the one surface, so the camera is released first.
        releaseCamera();
        releasePlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setDataSource(mVideoPath);
            // Loops until releasePlayer, prepare or loss of the surface stops it.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mOnPreparedListener != null) {
                        // The size is reported before start, so the caller can resize the view for
                        // the clip.
                        mOnPreparedListener.onPlayPrepared(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                    mp.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    notifyError(what, extra);
                    // Returning true marks the error as handled, so the player does not also call
                    // a completion listener.
                    return true;
                }
            });
            // Prepares without blocking the caller; start happens in onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            // Setup failures are reported with MEDIA_ERROR_UNKNOWN and extra 0.
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void releasePlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so repeated calls, as from prepare and playVideo, do nothing.
            mMediaPlayer = null;
        }
    }
    //</editor-fold>

    private void notifyError(int what, int extra) {
        if (mOnErrorListener != null) {
            // Every error path reaches the listener only through here; with no listener set,
            // errors go unreported.
            mOnErrorListener.onVideoError(what, extra);
        }
    }

    //<editor-fold desc="SurfaceHolder.Callback">
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder given here is kept for later use by the preview, the recorder and the player.
        mSurfaceHolder = holder;
        mSurfaceReady = true;
        if (mPrepareWhenSurfaceReady) {
            // Runs the prepare that came in before the surface existed.
            prepare();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marked first so prepare and playVideo refuse the lost surface; recording, playback and
        // the camera are then shut down in turn.
        mSurfaceReady = false;
        if (mRecording) {
            stopRecord();
        }
        releasePlayer();
        releaseCamera();
    }
    //</editor-fold>
}
