// Stand-in for com.belmerex.api.player.widget.media.LocalBelmerexVideoView (the local clip player view of the
// vendor video-lesson editor SDK, which decodes and renders with filters and rotation), written for this
// project's callers. No video is decoded or shown: setVideoPath reads the clip's duration from its metadata and
// reports onPrepared on the main thread; while "playing" the position runs with the clock up to the duration.
// Rotation and filter settings are taken and not applied.
package com.belmerex.api.player.widget.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belmerex.media.player.IMediaPlayer;

import java.io.IOException;

public class LocalBelmerexVideoView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer mMediaPlayer;
    private int mDuration;
    private int mPosition;
    private long mStartedAt;
    private boolean mPlaying;

    public LocalBelmerexVideoView(Context context) {
        super(context);
    }

    public LocalBelmerexVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initVideoView(Context context) {
    }

    public void setRotate(int rotate) {
    }

    public void setFilterModel(int filterModel) {
    }

    public void setSettingFilter(String settingFilter) {
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setVideoPath(String path) {
        mDuration = readDuration(path);
        mPosition = 0;
        mMediaPlayer = new IMediaPlayer() {
            @Override
            public void setVolume(float leftVolume, float rightVolume) {
            }
        };
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null && mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mMediaPlayer);
                }
            }
        });
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
    }

    /** Null until a path is set. */
    public IMediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public void start() {
        if (mMediaPlayer == null || mPlaying) {
            return;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    public void stopPlayback() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPosition = 0;
        mDuration = 0;
        mMediaPlayer = null;
    }

    public void seekTo(int msec) {
        mPosition = Math.max(0, Math.min(msec, mDuration));
        mStartedAt = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public int getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return (int) Math.min(position, mDuration);
    }

    public int getDuration() {
        return mDuration;
    }
}
