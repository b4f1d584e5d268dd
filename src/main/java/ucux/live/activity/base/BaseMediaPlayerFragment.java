/*
 * Hosts a PLVideoTextureView inside a layout supplied by a subclass and ties playback to the
 * fragment lifecycle. The player starts on resume when mAutoStart is set, pauses on pause and
 * stops when the view is destroyed. The root view is created, bound and set up through initViews
 * only once. Subclasses call initPlayView to attach the buffering view, options, controller and
 * listeners. When playback completes, a tip is shown and the activity finishes; error codes are
 * turned into messages through LiveBiz and shown as a toast.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.core.ContentsKt;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.livepush.view.PlayBackMediaController;
import ucux.live.biz.LiveBiz;
import ucux.live.manager.LiveManager;
import ucux.live.manager.PlayerRotateInfoListener;

public abstract class BaseMediaPlayerFragment extends Fragment {
    @BindView(R.id.mc_play_grp)
    protected ViewGroup mGrpPlay;
    @BindView(R.id.mc_play_loading_view)
    View grpLoading;
    @BindView(R.id.mc_play_view)
    protected PLVideoTextureView mPlayView;
    protected View mRootView;

    /**
     * Set true by the constructor; when it is true, every onResume starts the player.
     */
    protected boolean mAutoStart = false;
    /**
     * Path last loaded by startPlay, compared there to tell a seek within the same video from a
     * switch to a new video.
     */
    protected String playPath;
    /**
     * The current tip toast, cancelled before a new one is shown so tips do not pile up; dropped
     * on pause.
     */
    Toast mToast;
    int currentRotateDegree = 0;

    /**
     * The layout returned must contain mc_play_grp, mc_play_loading_view and mc_play_view, because
     * the binding requires all three.
     */
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public BaseMediaPlayerFragment(){
        mAutoStart = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built and bound once; later calls return the same root.
        if(mRootView==null){
            mRootView = onCreateContentView(inflater,container,savedInstanceState);
            ButterKnife.bind(this,mRootView);
            initViews();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Stopping the player and detaching the kept root are wrapped so that a failure is shown
        // as a toast instead of propagating.
        try {
            super.onDestroyView();
            mPlayView.stopPlayback();
            ViewGroup mgr = (ViewGroup) mRootView.getParent();
            if (mgr != null) {
                mgr.removeView(mRootView);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.showToast(getActivity(),"onDestroyView-Exception:"+ ContentsKt.getFriendlyMessage(e));
        }

    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            mToast = null;
            mPlayView.pause();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            if(mAutoStart)
                mPlayView.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void initViews(){
        mPlayView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
    }

    /**
     * Not called by this class; subclasses call it so the controller and listeners are on the
     * player before a path is loaded.
     */
    protected void initPlayView(){
        mPlayView.setBufferingIndicator(grpLoading);
        mPlayView.setAVOptions(createAVOptions());
        mPlayView.setMediaController(createMediaController());
        mPlayView.setOnCompletionListener(mOnCompletionListener);
        mPlayView.setOnErrorListener(mOnErrorListener);
        mPlayView.setOnInfoListener(new PlayerRotateInfoListener(mPlayView));
    }

    protected AVOptions createAVOptions(){
        return LiveManager.createAVOptions(0, LiveManager.getDefaultCodeEc(),true);
    }

    protected IMediaController createMediaController(){
        return new PlayBackMediaController(getActivity(), false, false);
    }

    public void startPlay(String playPath,long position){
        // With the same path, nothing happens if the player is already at that position; otherwise
        // it seeks and resumes. With a new path, it loads and starts without seeking, ignoring
        // position. A null playPath argument throws here.
        if(playPath.equals(this.playPath)){
            if(position==mPlayView.getCurrentPosition()){
                return;
            }else {
                mPlayView.seekTo(position);
                mPlayView.start();
            }
        }else {
            this.playPath = playPath;
            mPlayView.setVideoPath(playPath);
            mPlayView.start();
        }
    }

    protected void onPlayCompleted() {
        showToastTips("Play Completed !");
        // Finishes the host activity once the video ends; subclasses can override this method to
        // change that.
        getActivity().finish();
    }

    protected void onPLMediaPlayerError(int errorCode,String errorMsg){
        showToastTips(errorMsg);
    }

    private void showToastTips(final String tips) {
        // Runs the toast on the UI thread, whichever thread calls it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            onPlayCompleted();
        }
    };
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            // The error code is mapped to a message through LiveBiz before the overridable handler
            // sees it.
            String errorMsg = LiveBiz.INSTANCE.getVideoPlayErrorMsg(errorCode);
            onPLMediaPlayerError(errorCode,errorMsg);
            return true;
        }
    };
}
