/*
 * Bound to one context for its lifetime; invoke consumes the throwable and never rethrows it to
 * the caller.
 */
package ucux.mdl.belmerex.ui.subject

import android.content.Context

import ucux.frame.util.AppUtil

/**
 * Error handler that logs the throwable, then shows its message in the given context.
 */
class SwsCourseInfoMoreItemClickErrorHandler(private val context: Context) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        AppUtil.showExceptionMsg(context, e)
    }
}
