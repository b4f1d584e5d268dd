/*
 * Acts as an error callback function. It prints the stack trace, then shows the exception through
 * AppUtil, using apply so the activity is the receiver.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.support.v4.app.Fragment

import ucux.frame.util.AppUtil

class ForumHomeNavMoreErrorHandler(private val fragment: Fragment):(Throwable)->(Unit){
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        // The message is skipped once the fragment is detached or its activity is finishing.
        fragment.activity?.apply {
            if(!this.isFinishing)
                AppUtil.showExceptionMsg(this,e)
        }
    }
}
