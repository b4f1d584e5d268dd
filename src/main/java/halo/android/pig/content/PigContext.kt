/*
 * Hides whether the caller holds a plain Context, an Activity or a support Fragment behind one
 * interface, so code can start activities and reach a Context without knowing its host. The
 * companion factories pick the wrapper. Each private implementation forwards to its host's own
 * startActivity methods.
 */
package halo.android.pig.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

interface PigContext {

    val realCtx: Context

    fun startActivity(intent: Intent)

    fun startActivityForResult(intent: Intent, requestCode: Int)

    companion object {

        fun createContext(ctx: Context): PigContext {
            // Any Context that is not an Activity, such as an Application or Service context, gets
            // the JustContext wrapper.
            return if (ctx is Activity) {
                ActivityContext(ctx)
            } else {
                JustContext(ctx)
            }
        }

        fun createFragmentContext(fragment: Fragment): PigContext {
            return FragmentContext(fragment)
        }
    }

    private class JustContext(val ctx: Context) : PigContext {

        override fun startActivity(intent: Intent) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context. Without it the launch throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

        // A plain context cannot receive results, so the request code is ignored.
        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            this.startActivity(intent)
        }

        override val realCtx: Context
            get() {
                return ctx
            }
    }

    private class ActivityContext(val activity: Activity) : PigContext {
        override val realCtx: Context
            get() {
                return activity
            }

        override fun startActivity(intent: Intent) {
            activity.startActivity(intent)
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private class FragmentContext(val fragment: Fragment) : PigContext {

        override fun startActivity(intent: Intent) {
            fragment.startActivity(intent)
        }

        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            fragment.startActivityForResult(intent, requestCode)
        }

        override val realCtx: Context
            get() = fragment.requireContext()
    }
}
