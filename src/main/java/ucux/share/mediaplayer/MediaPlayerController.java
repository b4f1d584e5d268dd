/*
 * Extends the live-push MediaController by forwarding its intercept hooks to two optional
 * listeners set after construction. Pause and resume clicks go to one listener; seek bar tracking
 * and progress events go to the other. Each hook returns true only when its listener is set and
 * reports the event as handled. With no listener, every hook returns false.
 */
package ucux.share.mediaplayer;

import android.content.Context;
import android.widget.SeekBar;

import ucux.live.activity.livepush.view.MediaController;

/**
 * Controller of the video player screen: the live-push MediaController whose pause/resume clicks
 * and seek bar events can be intercepted (video actions, forward-seeking limits).
 */
public class MediaPlayerController extends MediaController {

    /**
     * These empty subtypes let callers name the listener types through this class.
     */
    public interface OnShownListener extends MediaController.OnShownListener {
    }

    public interface OnHiddenListener extends MediaController.OnHiddenListener {
    }

    /**
     * Both listeners start as null, and the setters can replace or clear them at any time.
     */
    private OnPauseResumeInterceptListener mPauseResumeInterceptListener;
    private MediaProgressInterceptListener mProgressInterceptListener;

    public MediaPlayerController(Context context, boolean useFastForward, boolean disableProgress) {
        super(context, useFastForward, disableProgress);
    }

    public void setOnPauseResumeInterceptListener(OnPauseResumeInterceptListener listener) {
        mPauseResumeInterceptListener = listener;
    }

    public void setMediaProgressInterceptListener(MediaProgressInterceptListener listener) {
        mProgressInterceptListener = listener;
    }

    @Override
    protected boolean onInterceptPauseResume(boolean pause) {
        if (mPauseResumeInterceptListener == null) return false;
        // The pause flag picks the method: true asks onInterceptPauseClick, false asks
        // onInterceptResumeClick.
        return pause ? mPauseResumeInterceptListener.onInterceptPauseClick()
                : mPauseResumeInterceptListener.onInterceptResumeClick();
    }

    @Override
    protected boolean onInterceptStartTrackingTouch(SeekBar bar) {
        // The && short-circuits, so with no listener nothing is called and false is returned.
        return mProgressInterceptListener != null && mProgressInterceptListener.onStartTrackingTouch(bar);
    }

    @Override
    protected boolean onInterceptProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        return mProgressInterceptListener != null && mProgressInterceptListener.onProgressChanged(bar, progress, fromUser);
    }

    @Override
    protected boolean onInterceptStopTrackingTouch(SeekBar bar) {
        return mProgressInterceptListener != null && mProgressInterceptListener.onStopTrackingTouch(bar);
    }
}
