/*
 * Adds light-status-bar support on Android M and later by toggling one system UI visibility flag
 * on the decor view.
 */
package halo.android.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View

/**
 * Android M起支持状态栏浅色模式（深色文字和图标）。
 */
@TargetApi(Build.VERSION_CODES.M)
open class StatusBar23 : StatusBar21() {

    override fun setStatusBarLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        // OR keeps the other visibility bits and adds only the light flag.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun setStatusBarDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        // AND with the inverted flag clears just that bit and leaves the rest as they were.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
