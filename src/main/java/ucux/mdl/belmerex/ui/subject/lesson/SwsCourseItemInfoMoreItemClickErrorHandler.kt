/*
 * An instance is a (Throwable) -> Unit, so it can be handed to any call that takes an error
 * lambda; the Context comes from construction.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.content.Context

import ucux.frame.util.AppUtil

/**
 * Same handling as SwsCourseItemInfoClickErrorHandler: log the throwable, then surface its message through AppUtil.
 */
class SwsCourseItemInfoMoreItemClickErrorHandler(private val context: Context) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        AppUtil.showExceptionMsg(context, e)
    }

}
