/*
 * Adds nothing to MediaController: the constructor only forwards the fast-forward and
 * progress-disabling flags, so all of the bar's behaviour comes from the parent class.
 */
package ucux.live.activity.monitor;

import android.content.Context;

import ucux.live.activity.livepush.view.MediaController;

/**
 * Controller bar of the camera monitor screen; its shown/hidden callbacks tell the timer bar
 * whether the controls are visible.
 */
public class MonitorController extends MediaController {

    public MonitorController(Context context, boolean useFastForward, boolean disableProgress) {
        super(context, useFastForward, disableProgress);
    }
}
