/*
 * Plays back one video from a path passed in its arguments, starting at a saved position, inside
 * the player layout its base class manages. newInstance packs the path, the auto-start flag and
 * the position into the arguments, and onCreate reads back the path and the flag. initViews then
 * runs once the base class has bound the view; it sets up the player, loads the path and seeks to
 * the stored position. The controller built here reports show and hide events to the host activity
 * when the host implements IMediaPlayerListener, and its screen button finishes the host activity.
 */
package ucux.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.pili.pldroid.player.IMediaController;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.base.BaseMediaPlayerFragment;
import ucux.live.activity.livepush.view.PlayBackMediaController;
import ucux.live.share.base.PlayViewGroupTouchListener;

public class MediaPlayFragment extends BaseMediaPlayerFragment  {

    @BindView(R.id.mc_play_grp)
    ViewGroup mPlayViewGroup;
    /**
     * This is this class's own field and is separate from the base class playPath that startPlay
     * compares against; it is set only from the arguments in onCreate.
     */
    String playPath;
    boolean isAutoStartWithFirst;

    /**
     * The host activity, set in onAttach only when it implements the interface and cleared in
     * onDetach, so every use checks it for null.
     */
    IMediaPlayerListener mediaPlayerListener;
    PlayBackMediaController mMediaController;
    /**
     * Keys used: extra_data holds the path, extra_type the auto-start flag and extra_data1 the
     * position later passed to seekTo in initViews.
     */
    public static MediaPlayFragment newInstance(String videoPath, boolean isAutoStartWithFirst,long position) {
        MediaPlayFragment fragment = new MediaPlayFragment();
        Bundle args = new Bundle();
        args.putString("extra_data", videoPath);
        args.putBoolean("extra_type", isAutoStartWithFirst);
        args.putLong("extra_data1", position);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IMediaPlayerListener) {
            mediaPlayerListener = (IMediaPlayerListener) activity;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( getArguments()!=null) {
            playPath = getArguments().getString("extra_data");
            isAutoStartWithFirst = getArguments().getBoolean("extra_type", false);
        }else{
            playPath = null;
            isAutoStartWithFirst = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mediaPlayerListener = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_media_player, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initPlayView calls createMediaController, which fills mMediaController; the touch
        // listener on the next lines needs that field, so this call must come first.
        initPlayView();
        mPlayView.setVideoPath(playPath);
        // Touches on the play group go to a listener that receives both the player and the
        // controller created above.
        mPlayViewGroup.setOnTouchListener(new PlayViewGroupTouchListener(mPlayView, mMediaController));
        // getArguments is null when the fragment was built without newInstance; getLong then
        // throws, and the catch logs it so view setup still completes. A missing key gives 0,
        // which seeks to the start.
        try {
            long position = getArguments().getLong("extra_data1",0);
            mPlayView.seekTo(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected IMediaController createMediaController() {
        // Kept in a field as well as returned, so initViews can hand the same controller to the
        // touch listener.
        mMediaController = new PlayBackMediaController(getActivity(), false, false);
        mMediaController.setScreenButtonImageResource(R.drawable.ic_mc_scal);
        mMediaController.setOnScreenButtonClickListener(mFullScreenClickListener);
        mMediaController.setOnShownListener(onShownListener);
        mMediaController.setOnHiddenListener(onHiddenListener);
        return mMediaController;
    }

    /**
     * Forwards controller visibility to the host; the event is dropped while no listener is
     * attached.
     */
    private PlayBackMediaController.OnShownListener onShownListener = new PlayBackMediaController.OnShownListener() {
        @Override
        public void onShown() {
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onMediaControllerShow();
            }
        }
    };

    private PlayBackMediaController.OnHiddenListener onHiddenListener = new PlayBackMediaController.OnHiddenListener() {
        @Override
        public void onHidden() {
            if (mediaPlayerListener != null) {
                mediaPlayerListener.onMediaControllerHide();
            }
        }
    };

    private View.OnClickListener mFullScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception while finishing is logged and shown through AppUtil.
            try {
                getActivity().finish();
            }catch (Exception e){
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(),e);
            }
        }
    };


    /**
     * Reads the player view directly, so it needs mPlayView bound by onCreateView.
     */
    public long getCurrentPlayPosition() {
        return mPlayView.getCurrentPosition();
    }



    /**
     * Implemented by a host activity to learn when the playback controller appears and when it
     * hides.
     */
    public interface IMediaPlayerListener {
        void onMediaControllerShow();
        void onMediaControllerHide();
    }
}
