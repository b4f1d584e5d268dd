/*
 * Serves as an error callback of type Function1<Throwable, Unit> wherever such a handler is
 * expected. Its only state is the fragment whose activity shows the message.
 */
package ucux.share.mediaplayer

import android.support.v4.app.Fragment
import ucux.frame.util.AppUtil

class VideoActButtonClickErrorHandler(private val fragment: Fragment) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        val activity = fragment.activity

        // The exception is always logged; the message is only shown while the fragment is attached
        // and its activity is not finishing, so no dialog opens on a dying window.
        if (activity != null && !activity.isFinishing) {
            AppUtil.showExceptionMsg(activity, e)
        }
    }
}
