/*
 * Acts as a no-argument factory that builds a full-size MediaPlayerView and connects it to the
 * fragment: controller, completion and start callbacks, error handling and retry. A player error
 * runs the view's default error listener on the UI thread, then tells the activity listener the
 * controller is shown. A retry click hides the controller again.
 */
package ucux.share.mediaplayer

import android.view.ViewGroup
import com.pili.pldroid.player.PLOnErrorListener
import ucux.share.base.MediaPlayerView

internal class MediaPlayerViewInitializer(private val fragment: MediaPlayerFragment) : () -> MediaPlayerView {

    override fun invoke(): MediaPlayerView {
        // Throws if the fragment is detached; this lambda must only run while a context exists.
        val context = fragment.context!!
        val view = MediaPlayerView(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The controller must be built first, since this reads it from the fragment.
        view.setMediaController(fragment.mMediaController)
        view.setAutoHideOrShowMediaControllerOnBlankClick(true)
        view.setOnMediaPlayerCompleteListener(fragment)
        // A bound method reference, so the fragment instance captured here receives the start
        // callback.
        view.setOnMediaPlayerStartListener(fragment::onMediaPlayerStart)
        view.setOnMediaPlayerErrorListener(object : PLOnErrorListener {
            override fun onError(errorCode: Int): Boolean {
                val activity = fragment.activity
                if (activity != null) {
                    // Player errors may arrive off the main thread; view work is posted to the UI
                    // thread and skipped if the fragment is detached.
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            try {
                                // The view's default handler runs first, then the activity
                                // listener. If the first throws, the second is skipped and the
                                // error is only printed.
                                view.mDefaultMediaErrorListener.onError(errorCode)
                                fragment.mMediaPlayerActivityListener?.onMediaControllerShown()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }

                        }
                    })
                }

                // Returns true even when detached, so the player treats the error as handled.
                return true
            }
        })
        // Hides the activity controller after retry, mirroring the show done on error.
        view.setRetryClickListener { v ->
            view.onRetryClick(v)
            // Runs after the view's own retry handling, and is skipped when the activity listener
            // is null.
            fragment.mMediaPlayerActivityListener?.onMediaControllerHidden()
        }
        return view
    }

}
