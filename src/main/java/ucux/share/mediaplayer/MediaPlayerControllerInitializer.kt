/*
 * Acts as a no-argument factory that builds the player controller for a MediaPlayerFragment. It
 * sets the screen button image and click listener, and wires pause and resume interception to the
 * fragment's video act presenter. The fragment also becomes the shown and hidden listener, and its
 * progress intercept listener is passed on to the seek bar hooks. All of these are read from the
 * fragment when invoke runs, so those fields must be set beforehand.
 */
package ucux.share.mediaplayer

import halo.common.util.orDefault
import ucux.live.R

internal class MediaPlayerControllerInitializer(private val fragment: MediaPlayerFragment) : () -> MediaPlayerController {

    override fun invoke(): MediaPlayerController {
        // The two false arguments are useFastForward and disableProgress, in the constructor's
        // order.
        val controller = MediaPlayerController(fragment.activity, false, false)
        controller.setScreenButtonImageResource(R.drawable.ic_live_menu_screen)
        controller.setOnScreenButtonClickListener(fragment.mFullScreenClickListener)

        // Intercept listeners are installed only when a presenter exists at build time; a
        // presenter set later is not wired in.
        if (fragment.mVideoActPresenter != null) {
            controller.setOnPauseResumeInterceptListener(
                object : OnPauseResumeInterceptListener {
                    override fun onInterceptResumeClick(): Boolean {
                        // Defaults to false, so a missing presenter or a thrown exception lets the
                        // normal resume proceed.
                        var result = false

                        try {
                            // action code 4: resume
                            result = fragment.mVideoActPresenter?.onInterceptActionEvent(
                                    4,
                                    fragment.mMediaPlayerActivityListener?.getMediaPlayerContinueTime().orDefault()
                                ).orDefault()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                        // True means the presenter consumed the click; the controller should then
                        // skip its own resume.
                        return result
                    }

                    override fun onInterceptPauseClick(): Boolean {
                        // Same default as resume: any failure falls through to the normal pause.
                        var result = false

                        try {
                            // action code 3: pause
                            result = fragment.mVideoActPresenter?.onInterceptActionEvent(
                                    3,
                                    fragment.mMediaPlayerActivityListener?.getMediaPlayerContinueTime().orDefault()
                                ).orDefault()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                        return result
                    }
                }
            )
        }

        // The fragment itself receives shown and hidden events, so it must implement both listener
        // interfaces.
        controller.setOnShownListener(fragment)
        controller.setOnHiddenListener(fragment)
        // This is set even when null, which leaves the seek bar hooks returning false.
        controller.setMediaProgressInterceptListener(fragment.mProcessInterceptListener)
        return controller
    }

}
