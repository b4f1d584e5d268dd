/*
 * Function object for callbacks typed (Throwable) -> Unit; each instance keeps a reference to the
 * one context it reports through.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import android.content.Context

import ucux.frame.util.AppUtil

class MetaSelectListClickErrorHandler(private val context: Context) : (Throwable) -> Unit {

    /**
     * Logs the stack trace, then shows the failure to the user through the given context rather
     * than rethrowing it.
     */
    override fun invoke(e: Throwable) {
        e.printStackTrace()
        AppUtil.showExceptionMsg(context, e)
    }
}
