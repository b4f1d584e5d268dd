/*
 * A (Throwable) -> Unit that prints the stack trace first and then shows the message through
 * AppUtil in the Context given at construction.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.content.Context

import ucux.frame.util.AppUtil

/**
 * Error handler that logs the stack trace and then shows the exception message to the user in the
 * given context.
 */
class SwsCourseItemInfoClickErrorHandler(private val context: Context) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        AppUtil.showExceptionMsg(context, e)
    }

}
