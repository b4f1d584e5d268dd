/*
 * Holds only the fragment and looks up its activity on each call, so the check reflects the
 * fragment's state when the error happens, not when the handler was created.
 */
package ucux.mdl.belmerex.ui.material.content

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import ucux.frame.util.AppUtil

/**
 * Error handler for an item-click action: logs the throwable, then shows it only while the hosting
 * activity is still usable.
 */
class SwsMaterialListItemClickErrorHandler(private val fragment: Fragment) : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
        // fragment.activity is null once the fragment is detached, which is the first case the
        // check below handles.
        val activity: FragmentActivity? = fragment.activity
        // Skipped when detached or finishing, since showing a message on a dying activity would
        // fail or be lost.
        if (activity != null && !activity.isFinishing) {
            AppUtil.showExceptionMsg(activity, e)
        }
    }
}
