/*
 * Can be passed wherever a (Throwable) -> Unit callback is taken, so one instance can serve as the
 * error handler for several calls.
 */
package ucux.app.sns.fblog.topicdisplay.detail

import android.content.Context

import ucux.frame.util.AppUtil

/**
 * Error handler that logs the throwable's stack trace and then shows it to the user through the
 * given context.
 */
class CommentClickErrorHandler(private val context: Context) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        AppUtil.showExceptionMsg(context, e)
    }

}
