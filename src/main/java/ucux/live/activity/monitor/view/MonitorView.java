/*
 * Wraps a PLVideoTextureView with a buffering indicator and a state view to play a monitor stream,
 * inflating its layout in every constructor. startPlay sets the player options and starts
 * playback. A player error first triggers silent retries, then goes to the registered error
 * listener or, if there is none, to the state view's retry prompt. Completion is routed the same
 * way, to its listener or a toast. The owner must forward onPause, onResume and onDestroy;
 * onDestroy stops playback and drops any pending retry.
 */
package ucux.live.activity.monitor.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import halo.common.util.Util_stringKt;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.biz.LiveBiz;
import ucux.live.manager.LiveManager;
import ucux.live.manager.PlayerRotateInfoListener;
import ucux.share.base.MediaStateView;

public class MonitorView extends FrameLayout {

    PLVideoTextureView mPlayView;
    MediaStateView mStateView;
    View mBufferingView;
    AVOptions mAvOptions;

    String mPlayPath;

    OnErrorListener mErrorListener;
    OnCompletionListener mCompletionListener;

    public MonitorView(Context context) {
        super(context);
        init(context);
    }

    public MonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonitorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflated with attachToRoot false and then added by addView, so the inflated root becomes
        // this frame's single child.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_live_push_play, this, false);
        addView(view);

        mPlayView = view.findViewById(R.id.pl_video_view);
        mBufferingView = view.findViewById(R.id.grp_loading);
        mStateView = view.findViewById(R.id.v_state);
        // The retry button reloads the last path; hiding the state view here means no error or
        // loading content shows before the first play.
        mStateView.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        mStateView.hide();

        initForBase();
    }

    /**
     * Counts consecutive silent retries and is reset only when an error is finally reported.
     */
    private int mErrorRetryCnt = 0;
    private Handler mHandler = new Handler();
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {

            // retry silently a couple of times before reporting the error
            if(mErrorRetryCnt < 2){
                mHandler.removeCallbacks(mRetryRunnable);
                mHandler.postDelayed(mRetryRunnable, 100 * mErrorRetryCnt);
                mErrorRetryCnt++;
                // Returning true marks the error as handled by this view.
                return true;
            }

            mErrorRetryCnt = 0;
            String errMsg = LiveBiz.INSTANCE.getMonitorPlayErrorMsg(errorCode);
            if(mErrorListener != null){
                mErrorListener.onMonitorPlayError(errorCode, errMsg);
            } else {
                mStateView.showRetryContent(errMsg);
            }
            return true;
        }
    };

    private Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler's thread, so an exception in retry is caught and printed here
            // instead of crashing the app.
            try {
                retry();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            if(mCompletionListener != null){
                mCompletionListener.onMonitorPlayCompletion();
            } else {
                AppUtil.showToast(getContext(), "播放结束。");
            }
        }
    };

    private void initForBase(){
        mPlayView.setBufferingIndicator(mBufferingView);
        mPlayView.setOnErrorListener(mOnErrorListener);
        mPlayView.setOnCompletionListener(mOnCompletionListener);
        mPlayView.setDisplayAspectRatio(1);
        // Hiding the state view once the player starts clears the loading text that retry shows.
        mPlayView.setOnInfoListener(new PlayerRotateInfoListener(mPlayView){
            @Override
            public void onPlayerStart() {
                try{
                    mStateView.hide();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public PLVideoTextureView getPlayView(){
        return mPlayView;
    }

    public void setMediaController(IMediaController mediaController){
        mPlayView.setMediaController(mediaController);
    }

    public void onPause(){
        // canPause guards against pausing a player that is not in a pausable state.
        if(mPlayView != null && mPlayView.canPause()){
            mPlayView.pause();
        }
    }

    public void onResume(){
        // Restarts only when a path was set and the player is paused, so a resume before
        // startPlay, or while playback is already running, does nothing.
        if(mPlayView !=null
                && !Util_stringKt.isNullOrEmpty(mPlayPath)
                && mPlayView.getPlayerState() == PlayerState.PAUSED){
            mPlayView.start();
        }
    }

    public void onDestroy(){
        mPlayView.stopPlayback();
        // Drops queued retries so none can restart the player after it is stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void startPlay(String playPath, boolean isLive, long seekPosition){
        // Options are built on the first call and reused; later calls change only the
        // live-streaming flag, so the other settings keep their first values.
        if(mAvOptions == null){
            mAvOptions = LiveManager.createAVOptions((isLive ? 1 : 0), 0, true);
        } else {
            mAvOptions.setInteger("live-streaming", isLive ? 1 : 0);
        }

        mStateView.hide();

        mPlayPath = playPath;
        mPlayView.setAVOptions(mAvOptions);
        mPlayView.pause();
        mPlayView.setVideoPath(mPlayPath);

        // Seeking applies only to on-demand playback; for a live stream seekPosition is ignored.
        if(!isLive){
            mPlayView.seekTo(seekPosition);
        }
        mPlayView.start();
    }

    public void setOnCompletionListener(OnCompletionListener listener){
        this.mCompletionListener = listener;
    }

    public void setOnMonitorPlayErrorListener(OnErrorListener listener){
        this.mErrorListener = listener;
    }

    /**
     * Reloads mPlayPath, so it expects startPlay to have set a path first.
     */
    private void retry(){
        mStateView.showLoadingContent("连接中...");

        mPlayView.setVideoPath(mPlayPath);
        mPlayView.start();
    }


    public interface OnErrorListener{
        void onMonitorPlayError(int errorCode, String msg);
    }


    public interface OnCompletionListener{
        void onMonitorPlayCompletion();
    }

}
