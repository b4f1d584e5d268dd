/*
 * Base Application that, on creation, records whether the app is debuggable and obtains an
 * AppManager. It then forwards every AppManager and activity-stack call to that manager.
 * initFrameApplication stores this instance in the static INSTACNE before creating the manager, so
 * both exist once onCreate has run. Delegating calls made earlier throw, because appManager is
 * lateinit.
 */
package halo.android.frame.base

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import halo.android.frame.support.AppManager
import halo.common.android.content.AppManager.OnAppStateChangedListener
import kotlin.properties.Delegates

/**
 * Base Application
 */
open class BaseApplication : Application(), AppManager {

    internal var isDebuggable = false

    protected lateinit var appManager: AppManager
        private set

    override fun onCreate() {
        super.onCreate()
        // Bitwise test of FLAG_DEBUGGABLE in the installed application's flags.
        isDebuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        initAppManager()
    }

    /**
     * An override must still assign appManager, or every delegating method fails.
     */
    protected open fun initAppManager() {
        appManager = initFrameApplication(this)
    }

    override fun reset(app: Application) = appManager.reset(app)

    override fun isAppForeground() = appManager.isAppForeground()

    override fun registerAppStateChangedListener(listener: OnAppStateChangedListener) =
            appManager.registerAppStateChangedListener(listener)

    override fun unregisterAppStateChangedListener(listener: OnAppStateChangedListener) =
            appManager.unregisterAppStateChangedListener(listener)

    override fun clearActivities() = appManager.clearActivities()

    override fun getCurrentTopActivity() = appManager.getCurrentTopActivity()
    override fun getActivity(cls: Class<*>) = appManager.getActivity(cls)
    override fun finishActivity(activity: Activity?) = appManager.finishActivity(activity)
    override fun finishAllActivity() = appManager.finishAllActivity()
    override fun getActivitySize() = appManager.getActivitySize()

    companion object {
        // Delegates.notNull makes reads before initFrameApplication throw IllegalStateException.
        @JvmStatic
        var INSTACNE: BaseApplication by Delegates.notNull()

        fun initFrameApplication(app: BaseApplication): AppManager {
            INSTACNE = app
            return AppManager.init(INSTACNE)
        }
    }
}
