/*
 * Contract for tracking activities in order: add or remove them, look one up by class, get the
 * newest, and finish them.
 */
package andmy.core.app

import android.app.Activity

interface ActivityStack {
    val size: Int

    fun add(activity: Activity)
    fun remove(activity: Activity)

    fun get(cls: Class<out Activity>): Activity?
    fun getCurrent(): Activity?

    fun finish(activity: Activity)
    fun finishAll()
    fun clear()
}
