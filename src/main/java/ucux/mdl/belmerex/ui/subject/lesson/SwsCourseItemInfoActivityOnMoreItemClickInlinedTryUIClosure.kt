package ucux.mdl.belmerex.ui.subject.lesson

import android.content.Context

import ucux.frame.util.AppUtil

/**
 * Same handling as the click closure: log the throwable, then surface its message through AppUtil.
 */
class SwsCourseItemInfoActivityOnMoreItemClickInlinedTryUIClosure(private val context: Context) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        AppUtil.showExceptionMsg(context, e)
    }

}
