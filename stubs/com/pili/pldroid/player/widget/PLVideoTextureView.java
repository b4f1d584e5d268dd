// Stand-in for com.pili.pldroid.player.widget.PLVideoTextureView (Qiniu PLDroidPlayer), written for this project's callers.
// No media is played here: the view holds an empty TextureView and keeps the playback state; start() on a set video reports MEDIA_INFO_VIDEO_RENDERING_START through the info listener (on the main thread) and hides the buffering indicator; position and duration stay 0.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PlayerState;

import java.util.Map;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextureView mTextureView;
    private IMediaController mMediaController;
    private View mBufferingIndicator;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnCompletionListener mOnCompletionListener;
    private AVOptions mAVOptions;
    private Uri mUri;
    private PlayerState mState = PlayerState.IDLE;
    private int mAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int mDisplayOrientation;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    /**
     * The ratio and, below, the orientation are only stored here, and the texture view always
     * fills the layout; PLDroidPlayer scales and rotates the video by these values.
     */
    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return mAspectRatio;
    }

    public void setDisplayOrientation(int degree) {
        mDisplayOrientation = degree;
    }

    public int getDisplayOrientation() {
        return mDisplayOrientation;
    }

    public void setBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            controller.setEnabled(mState != PlayerState.IDLE);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(path != null ? Uri.parse(path) : null);
    }

    /**
     * The headers are ignored in this stub, whereas PLDroidPlayer sends them with the request for
     * the video.
     */
    public void setVideoPath(String path, Map<String, String> headers) {
        setVideoPath(path);
    }

    public void setVideoURI(Uri uri) {
        mHandler.removeCallbacksAndMessages(null);
        mUri = uri;
        mState = uri != null ? PlayerState.PREPARING : PlayerState.IDLE;
        showBuffering(uri != null);
        if (mMediaController != null) {
            mMediaController.setEnabled(uri != null);
        }
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        setVideoURI(uri);
    }

    public PlayerState getPlayerState() {
        return mState;
    }

    @Override
    public void start() {
        // The completion and error listeners are kept but never called in this stub, since nothing
        // plays to its end or fails; PLDroidPlayer calls them when playback ends or fails.
        if (mUri == null || mState == PlayerState.PLAYING) {
            return;
        }
        mState = PlayerState.PLAYING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != PlayerState.PLAYING) {
                    return;
                }
                showBuffering(false);
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    @Override
    public void pause() {
        if (mState == PlayerState.PLAYING) {
            mState = PlayerState.PAUSED;
        }
    }

    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
    }

    public void stopPlayback() {
        mHandler.removeCallbacksAndMessages(null);
        mState = PlayerState.IDLE;
        mUri = null;
        showBuffering(false);
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(long pos) {
    }

    @Override
    public boolean isPlaying() {
        return mState == PlayerState.PLAYING;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    private void showBuffering(boolean show) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
