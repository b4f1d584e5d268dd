// Stand-in for com.ksyun.media.streamer.kit.KSYStreamer (KSYun live streaming SDK), written for this
// project's callers. No camera is opened and no media is captured or sent here: the streamer keeps its
// settings and its state, and reports through the OnInfoListener (on the main thread) that the camera
// preview started (INFO_CAMERA_INIT_DONE) and that the stream was opened (INFO_OPEN_STREAM_SUCCESS).
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.filter.imgtex.ImgTexMixer;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {

    /** onInfo {@code what}: the stream to the URL is open. */
    public static final int INFO_OPEN_STREAM_SUCCESS = 0;
    /** onInfo {@code what}: the camera preview is running. */
    public static final int INFO_CAMERA_INIT_DONE = 1000;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    /** Given the SDK's statistics log lines; none are made here. */
    public interface OnLogEventListener {
        void onLogEvent(StringBuilder log);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private static final int[][] PREVIEW_RESOLUTIONS = {{480, 360}, {640, 360}, {960, 540}, {1280, 720}, {1920, 1080}};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImgTexFilterMgt mFilterMgt = new ImgTexFilterMgt();
    private final ImgTexMixer mPreviewMixer = new ImgTexMixer();
    private final GLRender mGLRender = new GLRender();

    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnAudioRawDataListener mOnAudioRawDataListener;
    private OnPreviewFrameListener mOnPreviewFrameListener;
    private TextureView mDisplayPreview;

    private String mUrl;
    private float mPreviewFps;
    private float mTargetFps;
    private float mIFrameInterval;
    private int mPreviewResolution;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mTargetWidth;
    private int mTargetHeight;
    private int mEncodeMethod;
    private int mRotateDegrees;
    private int mCameraFacing;
    private boolean mEnableRepeatLastFrame;
    private int mVideoKBitrate;
    private int mVideoKBitrateMin;
    private int mVideoKBitrateMax;
    private int mAudioSampleRate = 44100;
    private int mAudioKBitrate;
    private int mAudioChannels = 1;
    private int mAudioEncodeProfile;
    private int mVideoEncodeProfile;

    private boolean mPreviewing;
    private boolean mStreaming;
    private boolean mRecording;

    public KSYStreamer(Context context) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnLogEventListener(OnLogEventListener listener) {
    }

    public void setOnAudioRawDataListener(OnAudioRawDataListener listener) {
        mOnAudioRawDataListener = listener;
    }

    public void setOnPreviewFrameListener(OnPreviewFrameListener listener) {
        mOnPreviewFrameListener = listener;
    }

    public void setDisplayPreview(TextureView textureView) {
        mDisplayPreview = textureView;
    }

    public void setOffscreenPreview(int width, int height) {
        mDisplayPreview = null;
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPreviewFps(float fps) {
        mPreviewFps = fps;
    }

    public void setTargetFps(float fps) {
        mTargetFps = fps;
    }

    public void setIFrameInterval(float seconds) {
        mIFrameInterval = seconds;
    }

    /** One of the preview sizes 360p (0), 360p wide (1), 540p (2), 720p (3), 1080p (4). */
    public void setPreviewResolution(int idx) {
        mPreviewResolution = idx;
        int[] size = PREVIEW_RESOLUTIONS[Math.max(0, Math.min(PREVIEW_RESOLUTIONS.length - 1, idx))];
        mPreviewWidth = size[0];
        mPreviewHeight = size[1];
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setTargetResolution(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
    }

    public void setEncodeMethod(int encodeMethod) {
        mEncodeMethod = encodeMethod;
    }

    public void setRotateDegrees(int degrees) {
        mRotateDegrees = degrees;
    }

    public int getRotateDegrees() {
        return mRotateDegrees;
    }

    public void setCameraFacing(int facing) {
        mCameraFacing = facing;
    }

    public int getCameraFacing() {
        return mCameraFacing;
    }

    public void switchCamera() {
        mCameraFacing = mCameraFacing == 0 ? 1 : 0;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        mEnableRepeatLastFrame = enable;
    }

    public void setVideoKBitrate(int kBitrate) {
        mVideoKBitrate = kBitrate;
        mVideoKBitrateMin = kBitrate;
        mVideoKBitrateMax = kBitrate;
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
        mVideoKBitrate = initKBitrate;
        mVideoKBitrateMax = maxKBitrate;
        mVideoKBitrateMin = minKBitrate;
    }

    public void setAudioSampleRate(int sampleRate) {
        mAudioSampleRate = sampleRate;
    }

    public int getAudioSampleRate() {
        return mAudioSampleRate;
    }

    public void setAudioKBitrate(int kBitrate) {
        mAudioKBitrate = kBitrate;
    }

    public void setAudioChannels(int channels) {
        mAudioChannels = channels;
    }

    public void setAudioEncodeProfile(int profile) {
        mAudioEncodeProfile = profile;
    }

    public void setVideoEncodeProfile(int profile) {
        mVideoEncodeProfile = profile;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return mFilterMgt;
    }

    public ImgTexMixer getImgTexPreviewMixer() {
        return mPreviewMixer;
    }

    public GLRender getGLRender() {
        return mGLRender;
    }

    public void startCameraPreview() {
        if (mPreviewing) {
            return;
        }
        mPreviewing = true;
        postInfo(INFO_CAMERA_INIT_DONE);
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    public boolean startStream() {
        if (mStreaming) {
            return false;
        }
        mStreaming = true;
        postInfo(INFO_OPEN_STREAM_SUCCESS);
        return true;
    }

    public boolean stopStream() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        return true;
    }

    public boolean isStreaming() {
        return mStreaming;
    }

    /**
     * Only the flag changes here and nothing is written to recordUrl, unlike the real KSYStreamer,
     * which records the stream to it.
     */
    public boolean startRecord(String recordUrl) {
        mRecording = true;
        return true;
    }

    public void stopRecord() {
        mRecording = false;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mPreviewing = false;
        mStreaming = false;
        mRecording = false;
        mOnInfoListener = null;
        mOnErrorListener = null;
        mOnAudioRawDataListener = null;
        mOnPreviewFrameListener = null;
        mDisplayPreview = null;
    }

    private void postInfo(final int what) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, 0, 0);
                }
            }
        });
    }
}
