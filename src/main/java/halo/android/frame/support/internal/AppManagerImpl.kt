/*
 * Stateless adapter that implements the framework AppManager by forwarding each call to the
 * common-library AppManager through the AM alias. Lifecycle and listener calls go to AM directly,
 * and activity queries go to its mActivityStack. It needs AppManager.init to have initialised AM
 * first.
 */
package halo.android.frame.support.internal

import android.app.Activity
import android.app.Application
import halo.android.frame.support.AM
import halo.android.frame.support.AppManager
import halo.common.android.content.AppManager.OnAppStateChangedListener

internal class AppManagerImpl : AppManager {

    override fun reset(app: Application) = AM.reset(app)
    override fun isAppForeground() = AM.isForeground
    override fun registerAppStateChangedListener(listener: OnAppStateChangedListener) = AM.registerAppStateChangedListener(listener)
    override fun unregisterAppStateChangedListener(listener: OnAppStateChangedListener) = AM.unregisterAppStateChangedListener(listener)

    override fun getActivitySize() = AM.mActivityStack.getSize()
    override fun clearActivities() = AM.mActivityStack.clear()
    override fun getCurrentTopActivity() = AM.mActivityStack.getCurrent()
    /**
     * Class lookup uses the stack's indexing operator.
     */
    override fun getActivity(cls: Class<*>) = AM.mActivityStack[cls]
    override fun finishActivity(activity: Activity?) = AM.mActivityStack.finish(activity)
    override fun finishAllActivity() = AM.mActivityStack.finishAll()
}
