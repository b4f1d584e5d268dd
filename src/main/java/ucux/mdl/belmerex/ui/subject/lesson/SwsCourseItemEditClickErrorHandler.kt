/*
 * Implements the function type (Throwable) -> Unit, so an instance can be passed wherever an error
 * lambda is expected; the message is shown in the Context given at construction.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.content.Context
import ucux.frame.util.AppUtil

/**
 * Error handler for click actions that logs the stack trace, then shows the message.
 */
class SwsCourseItemEditClickErrorHandler(private val context: Context) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
        AppUtil.showExceptionMsg(context, p1)
    }

}
