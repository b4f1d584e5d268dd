/*
 * Fallback StatusBar whose operations all do nothing. Only getDefaultStatusBarAlpha returns a
 * value, 112, so callers still get a usable alpha. The class is open, so subclasses can override
 * the operations their API level supports.
 */
package halo.android.statusbar

import android.app.Activity
import android.view.View

/**
 * KitKat以下：系统不支持修改状态栏，所有操作都不做处理。
 */
open class StatusBarDefault : StatusBar {

    override fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {}

    override fun setStatusBarTranslucent(activity: Activity, alpha: Int, needOffsetView: View?) {}

    override fun setStatusBarTranslucentInFragment(activity: Activity, alpha: Int, needOffsetView: View?) {}

    /**
     * 默认的状态栏透明度（与StatusBarUtil的默认值相同）
     */
    override fun getDefaultStatusBarAlpha(): Int = 112

    override fun setStatusBarLightMode(activity: Activity) {}

    override fun setStatusBarDarkMode(activity: Activity) {}
}
