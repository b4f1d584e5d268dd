// Stand-in for com.belmerex.api.widget.audioPlay.AudioPlayer (vendor video-lesson editor SDK), written for this
// project's callers (EditorTextFragment, ReplaceVoiceFragment): plays the PCM bytes it is handed through an
// AudioTrack in the format of its AudioParam, on a thread of its own. pause keeps the place, stop goes back to
// the start; when the data has all been played, OnPlayStatus.stop is called through the given Handler.
package com.belmerex.api.widget.audioPlay;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

public class AudioPlayer {

    private final Handler mHandler;
    private AudioParam mAudioParam;
    private byte[] mData;
    private AudioTrack mAudioTrack;
    private int mBufferSize;
    private volatile int mOffset;
    private volatile boolean mPlaying;
    private Thread mPlayThread;
    private OnPlayStatus mOnPlayStatus;

    public interface OnPlayStatus {
        void stop();
    }

    public AudioPlayer(Handler handler) {
        mHandler = handler;
    }

    public void setAudioParam(AudioParam audioParam) {
        mAudioParam = audioParam;
    }

    public void setDataSource(byte[] data) {
        mData = data;
    }

    public void setOnPlayStatus(OnPlayStatus onPlayStatus) {
        mOnPlayStatus = onPlayStatus;
    }

    /** Creates the AudioTrack; false when there is no format or data, or the track cannot be made. */
    public boolean prepare() {
        if (mAudioParam == null || mData == null) {
            return false;
        }
        release();
        try {
            mBufferSize = AudioTrack.getMinBufferSize(mAudioParam.mFrequency, mAudioParam.mChannel, mAudioParam.mSampBit);
            if (mBufferSize <= 0) {
                return false;
            }
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioParam.mFrequency, mAudioParam.mChannel,
                    mAudioParam.mSampBit, mBufferSize * 2, AudioTrack.MODE_STREAM);
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.release();
                mAudioTrack = null;
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mAudioTrack = null;
            return false;
        }
        mOffset = 0;
        return true;
    }

    public synchronized void play() {
        if (mAudioTrack == null || mPlaying) {
            return;
        }
        mPlaying = true;
        mAudioTrack.play();
        mPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AudioTrack track = mAudioTrack;
                while (mPlaying && track != null && mOffset < mData.length) {
                    int size = Math.min(mBufferSize, mData.length - mOffset);
                    int written = track.write(mData, mOffset, size);
                    if (written <= 0) {
                        break;
                    }
                    mOffset += written;
                }
                if (mPlaying) {
                    mPlaying = false;
                    mOffset = 0;
                    if (track != null) {
                        track.stop();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnPlayStatus != null) {
                                mOnPlayStatus.stop();
                            }
                        }
                    });
                }
            }
        });
        mPlayThread.start();
    }

    public synchronized void pause() {
        if (mAudioTrack == null) {
            return;
        }
        mPlaying = false;
        joinPlayThread();
        mAudioTrack.pause();
    }

    public synchronized void stop() {
        if (mAudioTrack == null) {
            return;
        }
        mPlaying = false;
        joinPlayThread();
        mAudioTrack.stop();
        mOffset = 0;
    }

    public synchronized void release() {
        if (mAudioTrack == null) {
            return;
        }
        stop();
        mAudioTrack.release();
        mAudioTrack = null;
    }

    private void joinPlayThread() {
        if (mPlayThread != null && mPlayThread != Thread.currentThread()) {
            try {
                mPlayThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mPlayThread = null;
    }
}
