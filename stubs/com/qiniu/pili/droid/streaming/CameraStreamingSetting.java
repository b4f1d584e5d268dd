// Stand-in for com.qiniu.pili.droid.streaming.CameraStreamingSetting (Qiniu PLDroidMediaStreaming), written for this project's callers.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

public class CameraStreamingSetting {

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK, CAMERA_FACING_FRONT, CAMERA_FACING_3RD
    }

    public enum PREVIEW_SIZE_LEVEL {
        SMALL, MEDIUM, LARGE
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_4_3, RATIO_16_9
    }

    public enum VIDEO_FILTER_TYPE {
        VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY
    }

    /**
     * Apart from the facing, which switchCamera updates, these settings are only stored in this
     * stub, so preview size, focus and beauty filter have no effect, unlike with the library.
     */
    private int mCameraId;
    private CAMERA_FACING_ID mFacingId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
    private boolean mRecordingHint;
    private boolean mBuiltInFaceBeautyEnabled;
    private int mResetTouchFocusDelayInMs;
    private PREVIEW_SIZE_LEVEL mPrvSizeLevel = PREVIEW_SIZE_LEVEL.MEDIUM;
    private PREVIEW_SIZE_RATIO mPrvSizeRatio = PREVIEW_SIZE_RATIO.RATIO_16_9;
    private boolean mContinuousFocusModeEnabled;
    private String mFocusMode;
    private VIDEO_FILTER_TYPE mVideoFilter = VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    /** Whether the device has a camera facing that way (asked of the system's camera list). */
    public static boolean hasCameraFacing(CAMERA_FACING_ID facingId) {
        int wanted = facingId == CAMERA_FACING_ID.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    public CameraStreamingSetting setCameraId(int cameraId) {
        mCameraId = cameraId;
        return this;
    }

    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID facingId) {
        mFacingId = facingId;
        return this;
    }

    public CAMERA_FACING_ID getCameraFacingId() {
        return mFacingId;
    }

    public CameraStreamingSetting setRecordingHint(boolean hint) {
        mRecordingHint = hint;
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        mBuiltInFaceBeautyEnabled = enabled;
        return this;
    }

    public CameraStreamingSetting setResetTouchFocusDelayInMs(int delay) {
        mResetTouchFocusDelayInMs = delay;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        mPrvSizeLevel = level;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        mPrvSizeRatio = ratio;
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        mContinuousFocusModeEnabled = enabled;
        return this;
    }

    public CameraStreamingSetting setFocusMode(String focusMode) {
        mFocusMode = focusMode;
        return this;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE filter) {
        mVideoFilter = filter;
        return this;
    }
}
