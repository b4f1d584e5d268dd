/*
 * Passes the fast-forward and progress-disabling flags straight to MediaController and adds no
 * behaviour of its own.
 */
package ucux.live.activity.livepush.view;

import android.content.Context;

/**
 * Controller of the course playback screens (replays and on-demand video).
 */
public class PlayBackMediaController extends MediaController {

    public PlayBackMediaController(Context context, boolean useFastForward, boolean disableProgress) {
        super(context, useFastForward, disableProgress);
    }
}
