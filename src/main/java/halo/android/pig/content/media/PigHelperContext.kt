/*
 * Puts an Activity or a Fragment behind one interface, so callers can start an activity for a
 * result and get a Context without knowing which host they have.
 */
package halo.android.pig.content.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

interface PigHelperContext {

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun getCtx(): Context

    companion object {

        fun newActivityHelperContext(activity: Activity): PigHelperContext = object : PigHelperContext {
            override fun startActivityForResult(intent: Intent, requestCode: Int) =
                    activity.startActivityForResult(intent, requestCode)

            override fun getCtx(): Context = activity
        }

        fun newFragmentHelperContext(fragment: Fragment): PigHelperContext = object : PigHelperContext {
            override fun startActivityForResult(intent: Intent, requestCode: Int) =
                    fragment.startActivityForResult(intent, requestCode)

            // requireContext throws when the fragment is not attached, so getCtx works only while
            // it is.
            override fun getCtx(): Context = fragment.requireContext()
        }

    }
}
