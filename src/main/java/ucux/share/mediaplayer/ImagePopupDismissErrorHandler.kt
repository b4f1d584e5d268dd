/*
 * Serves as an error callback of type Function1<Throwable, Unit>. It prints the stack trace and
 * may show the exception through AppUtil on the fragment's activity.
 */
package ucux.share.mediaplayer

import android.support.v4.app.Fragment
import ucux.frame.util.AppUtil

class ImagePopupDismissErrorHandler(private val fragment: Fragment) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        e.printStackTrace()

        // Kept in a local, so the check below and the call see one activity.
        val activity = fragment.activity
        // Skips the message when the fragment has no activity or it is finishing; the stack trace
        // is still printed.
        if (activity != null && !activity.isFinishing) {
            AppUtil.showExceptionMsg(activity, e)
        }
    }
}
