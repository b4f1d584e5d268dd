/*
 * Prints the stack trace of a failed save and shows the exception to the user.
 */
package ucux.app.activitys

import android.content.Context
import ucux.frame.util.AppUtil

class ShowVideoSaveFileErrorHandler(private val context: Context) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        AppUtil.showExceptionMsg(context, e)
    }
}
