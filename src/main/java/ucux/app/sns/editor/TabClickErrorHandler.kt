/*
 * Error callback for a fragment: each Throwable is printed, and the activity is looked up at call
 * time, so a detached fragment only logs.
 */
package ucux.app.sns.editor

import android.support.v4.app.Fragment

import ucux.frame.util.AppUtil

class TabClickErrorHandler(private val fragment:Fragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        val activity = fragment.activity
        // The message is shown only while the activity is attached and not finishing; otherwise
        // the error is just printed.
        if (activity != null && !activity.isFinishing) {
            AppUtil.showExceptionMsg(activity, e)
        }
    }
}
