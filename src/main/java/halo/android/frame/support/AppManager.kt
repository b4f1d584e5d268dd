package halo.android.frame.support

import android.app.Application
import halo.android.frame.support.internal.AppManagerImpl
import halo.common.android.content.AppManager.OnAppStateChangedListener

/**
 * Android Application Manager
 */
interface AppManager : ActivityStack {

    /**
     * reset the manager with the given application
     *
     * @param app Application
     */
    fun reset(app: Application)

    /**
     *@return true means app is on foreground
     */
    fun isAppForeground(): Boolean

    /**
     * add [OnAppStateChangedListener] to listen the application foreground and background
     */
    fun registerAppStateChangedListener(listener: OnAppStateChangedListener)

    /**
     * remove [OnAppStateChangedListener]
     */
    fun unregisterAppStateChangedListener(listener: OnAppStateChangedListener)

    /**
     * Every call re-initialises the shared manager and returns a fresh wrapper; wrappers hold no
     * state of their own.
     */
    companion object {
        fun init(app: Application): AppManager {
            // Must run before any method of the returned AppManager is used, because they all
            // delegate to this shared manager.
            halo.common.android.content.AppManager.init(app)
            return AppManagerImpl()
        }
    }
}
