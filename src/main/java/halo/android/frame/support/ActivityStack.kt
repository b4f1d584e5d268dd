/*
 * Contract for querying, finishing and clearing the application's tracked activities.
 */
package halo.android.frame.support

import android.app.Activity

interface ActivityStack {
    fun getCurrentTopActivity(): Activity?
    fun getActivity(cls: Class<*>): Activity?
    fun finishActivity(activity: Activity?)
    fun finishAllActivity()
    fun getActivitySize(): Int
    fun clearActivities()
}
