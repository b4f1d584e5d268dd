/*
 * Acts as a (Throwable) -> Unit callback. It always prints the error's stack trace, then may pass
 * the error to AppUtil.showExceptionMsg on the fragment's activity.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.support.v4.app.Fragment

import ucux.frame.util.AppUtil

class ForumHomeItemClickErrorHandler(private val fragment: Fragment) : (Throwable) -> (Unit) {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        // Errors are only shown while the host activity is attached and not finishing, so late
        // failures are just logged.
        fragment.activity?.let {
            if (!it.isFinishing)
                AppUtil.showExceptionMsg(it, e)
        }
    }
}
