/*
 * Serves as a one-argument Throwable callback. It prints every stack trace and hands the exception
 * to AppUtil.showExceptionMsg on the fragment's activity.
 */
package ucux.share.mediaplayer

import android.support.v4.app.Fragment
import ucux.frame.util.AppUtil

class VideoActUnResolveErrorHandler(private val fragment: Fragment) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        val activity = fragment.activity

        // Logs always; shows the message only when an activity exists and is not finishing.
        if (activity != null && !activity.isFinishing) {
            AppUtil.showExceptionMsg(activity, e)
        }
    }
}
