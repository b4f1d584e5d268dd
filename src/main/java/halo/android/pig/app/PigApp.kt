/*
 * Base Application that makes itself reachable process-wide and starts activity tracking. The
 * instance is stored during construction, before onCreate, and onCreate binds AppManager, whose
 * shared state is what appManager and the foreground and top-activity properties read.
 */
package halo.android.pig.app

import android.app.Activity
import android.app.Application
import halo.common.android.content.AppManager
import kotlin.properties.Delegates

/**
 * Application基类：提供全局实例[instance]及activity管理[appManager]。
 */
abstract class PigApp : Application() {

    /**
     * activity管理，onCreate之后可用
     */
    val appManager: PigAppManager by lazy { PigAppManager() }

    /**
     * 应用是否在前台
     */
    val isAppForeground: Boolean
        get() = appManager.isAppForeground

    /**
     * 最上层的activity
     */
    val currentTopActivity: Activity?
        get() = appManager.currentTopActivity

    /**
     * 当前（最上层）的activity，同[currentTopActivity]
     */
    val currentActivity: Activity?
        get() = currentTopActivity

    init {
        _pigApp = this
    }

    override fun onCreate() {
        super.onCreate()
        AppManager.init(this)
    }

    companion object {
        /**
         * Reading instance() before any PigApp subclass has been constructed throws
         * IllegalStateException.
         */
        private var _pigApp: PigApp by Delegates.notNull()

        @JvmStatic
        fun instance(): PigApp = _pigApp
    }
}
