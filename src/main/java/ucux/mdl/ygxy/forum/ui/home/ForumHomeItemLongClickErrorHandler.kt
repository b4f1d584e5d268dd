/*
 * Acts as a one-argument error callback. It prints every stack trace and hands the exception to
 * AppUtil.showExceptionMsg on the fragment's activity.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.support.v4.app.Fragment

import ucux.frame.util.AppUtil

class ForumHomeItemLongClickErrorHandler(private val fragment:Fragment):(Throwable)->(Unit){
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        // Only shows the message when the fragment still has an activity that is not finishing.
        fragment.activity?.let {
            if (!it.isFinishing)
                AppUtil.showExceptionMsg(it, e)
        }
    }
}
