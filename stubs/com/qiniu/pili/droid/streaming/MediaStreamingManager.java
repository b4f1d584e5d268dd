// Stand-in for com.qiniu.pili.droid.streaming.MediaStreamingManager (Qiniu PLDroidMediaStreaming), written for this project's callers.
// No camera is opened and no media is sent here: the manager keeps its settings and reports its state to the StreamingStateChangedListener on the main thread: PREPARING then READY on resume() after prepare(), STREAMING on startStreaming(), SHUTDOWN on stopStreaming(), CAMERA_SWITCHED on switchCamera().
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AVCodecType mEncodingType;
    private CameraStreamingSetting mCameraSetting;
    private MicrophoneStreamingSetting mMicrophoneSetting;
    private WatermarkSetting mWatermarkSetting;
    private StreamingProfile mProfile;
    private StreamingStateChangedListener mStateListener;
    private SurfaceTextureCallback mSurfaceTextureCallback;
    private StreamingSessionListener mSessionListener;
    private StreamStatusCallback mStreamStatusCallback;
    private AudioSourceCallback mAudioSourceCallback;
    private boolean mPrepared;
    private boolean mReady;
    private boolean mStreaming;
    private boolean mMute;
    private boolean mNativeLogging;
    private boolean mLightOn;
    private int mZoom;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE mVideoFilter = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    /**
     * The context and views are ignored in this stub, so no camera preview is drawn; the library's
     * manager renders the preview into the given GLSurfaceView.
     */
    public MediaStreamingManager(Context context, GLSurfaceView surfaceView, AVCodecType encodingType) {
        mEncodingType = encodingType;
    }

    public MediaStreamingManager(Context context, AspectFrameLayout afl, GLSurfaceView surfaceView, AVCodecType encodingType) {
        mEncodingType = encodingType;
    }

    public boolean prepare(CameraStreamingSetting camSetting, MicrophoneStreamingSetting microphoneSetting,
                           WatermarkSetting wmSetting, StreamingProfile profile) {
        mCameraSetting = camSetting;
        mMicrophoneSetting = microphoneSetting;
        mWatermarkSetting = wmSetting;
        mProfile = profile;
        mPrepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        mStateListener = listener;
    }

    /**
     * This callback and the session, stream status and audio source callbacks are stored but never
     * called in this stub, since no frames, audio or stream figures are produced.
     */
    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        mSurfaceTextureCallback = callback;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        mSessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        mStreamStatusCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        mAudioSourceCallback = callback;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
        mNativeLogging = enabled;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        mProfile = profile;
    }

    public void updateEncodingType(AVCodecType encodingType) {
        mEncodingType = encodingType;
    }

    /**
     * Empty here, as is doSingleTapUp below; the library's manager focuses the camera on the
     * tapped point and shows the indicator there.
     */
    public void setFocusAreaIndicator(ViewGroup focusIndicatorContainer, View focusIndicator) {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public void notifyActivityOrientationChanged() {
    }

    public boolean resume() {
        if (!mPrepared) {
            return false;
        }
        postState(StreamingState.PREPARING, null);
        mReady = true;
        postState(StreamingState.READY, null);
        return true;
    }

    public void pause() {
        mReady = false;
        if (mStreaming) {
            mStreaming = false;
            postState(StreamingState.SHUTDOWN, null);
        }
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mReady = false;
        mStreaming = false;
        mStateListener = null;
        mSurfaceTextureCallback = null;
        mSessionListener = null;
        mStreamStatusCallback = null;
        mAudioSourceCallback = null;
    }

    /**
     * In this stub it goes straight to STREAMING; the library's manager first connects to the
     * publish URL and reports CONNECTING.
     */
    public boolean startStreaming() {
        if (!mReady || mStreaming) {
            return false;
        }
        mStreaming = true;
        postState(StreamingState.STREAMING, null);
        return true;
    }

    public boolean stopStreaming() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        postState(StreamingState.SHUTDOWN, null);
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (mCameraSetting != null) {
            mCameraSetting.setCameraFacingId(facingId);
        }
        postState(StreamingState.CAMERA_SWITCHED, facingId != null ? facingId.ordinal() : null);
        return true;
    }

    public void mute(boolean mute) {
        mMute = mute;
    }

    /**
     * Only a flag is set in this stub; no camera torch is switched on or off.
     */
    public boolean turnLightOn() {
        mLightOn = true;
        return true;
    }

    public boolean turnLightOff() {
        mLightOn = false;
        return true;
    }

    /** No camera is open, so there is no zoom. */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
        mZoom = zoom;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE filter) {
        mVideoFilter = filter;
    }

    private void postState(final StreamingState state, final Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onStateChanged(state, extra);
                }
            }
        });
    }
}
