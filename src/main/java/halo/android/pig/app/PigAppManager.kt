/*
 * Read-only window onto AppManager's shared state for PigApp. Nothing is stored here: each
 * property reads AppManager anew, and finishAllActivity acts on AppManager's activity stack.
 */
package halo.android.pig.app

import android.app.Activity
import halo.common.android.content.AppManager

/**
 * [PigApp]的Activity管理（基于[AppManager]记录的activity）
 */
class PigAppManager internal constructor() {

    /**
     * 最上层（最后创建且未销毁）的activity
     */
    val currentTopActivity: Activity?
        get() = AppManager.mActivityStack.getCurrent()

    /**
     * 当前存在的activity数
     */
    val activitySize: Int
        get() = AppManager.mActivityStack.getSize()

    /**
     * 应用是否在前台
     */
    val isAppForeground: Boolean
        get() = AppManager.isForeground

    /**
     * 结束所有activity
     */
    fun finishAllActivity() {
        AppManager.mActivityStack.finishAll()
    }
}
