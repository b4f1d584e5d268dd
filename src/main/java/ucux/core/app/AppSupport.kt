/*
 * Applies the module's enter and exit animations to activity transitions. Call it right after
 * startActivity or finish; a context that is not an Activity is skipped silently.
 */
package ucux.core.app

import android.app.Activity
import android.content.Context

import ucux.core.R

object AppSupport {

    @JvmStatic
    fun startActivityAnim(context: Context) {
        if (context is Activity) {
            context.overridePendingTransition(R.anim.start_activity_in,
                    R.anim.start_activity_out)
        }
    }

    @JvmStatic
    fun finishActivityAnim(activity: Activity) {
        activity.overridePendingTransition(R.anim.finish_activity_in, R.anim.finish_activity_out)
    }
}
