// Stand-in for com.ksyun.media.player.KSYVideoView (KSYun live streaming / player SDK), written for this project's callers.
// No media is played here: the view stays empty; prepareAsync reports onPrepared, start reports MEDIA_INFO_VIDEO_RENDERING_START through onInfo (both on the main thread), and the view tracks its playing state, position 0 and duration 0.
package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class KSYVideoView extends FrameLayout implements IMediaPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mLooping;
    private int mVideoScalingMode;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    public KSYVideoView(Context context) {
        super(context);
    }

    public KSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /**
     * The listener is kept but never called here, since nothing plays to an end; the real
     * KSYVideoView calls it when playback completes.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mDataSource = uri != null ? uri.toString() : null;
    }

    public void setVideoScalingMode(int mode) {
        mVideoScalingMode = mode;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(KSYVideoView.this);
                }
                if (mPlaying) {
                    notifyRenderingStart();
                }
            }
        });
    }

    public void start() {
        if (mPlaying) {
            return;
        }
        mPlaying = true;
        if (mPrepared) {
            notifyRenderingStart();
        }
    }

    private void notifyRenderingStart() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mOnInfoListener != null) {
                    mOnInfoListener.onInfo(KSYVideoView.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
        mPrepared = false;
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPrepared = false;
        mDataSource = null;
    }

    public void release() {
        reset();
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Duration in ms; nothing is loaded, so 0. */
    public long getDuration() {
        return 0;
    }

    /** Position in ms; nothing plays, so 0. */
    public long getCurrentPosition() {
        return 0;
    }

    /**
     * Ignored in this stub, unlike the real KSYVideoView, which moves playback to msec.
     */
    public void seekTo(long msec) {
    }
}
