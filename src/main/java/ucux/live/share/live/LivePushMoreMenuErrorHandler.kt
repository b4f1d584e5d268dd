/*
 * Keeps the context it is built with and, for every error passed to it, prints the stack trace and
 * shows the message through AppUtil in that context.
 */
package ucux.live.share.live

import android.content.Context

import ucux.frame.util.AppUtil

/**
 * Error handler that logs the throwable and shows its message to the user.
 */
class LivePushMoreMenuErrorHandler(val context: Context) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        AppUtil.showExceptionMsg(context, e)
    }
}
