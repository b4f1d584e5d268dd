/*
 * Static helpers for the window's full-screen flags and for connectivity checks; the checks
 * delegate to Context extension functions.
 */
package halo.android.pig.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.WindowManager
import halo.common.android.util.isNetworkConnected
import halo.common.android.util.isWifiConnected

/**
 * 设备相关：全屏切换、网络状态。
 */
object Device {

    /**
     * 切换全屏：全屏时隐藏状态栏，退出全屏时恢复。
     */
    @JvmStatic
    fun toggleFullScreen(activity: Activity, fullScreen: Boolean) {
        val window = activity.window
        if (fullScreen) {
            // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so the opposite flag is cleared
            // before each add; if it stayed set, it would cancel the change.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        }
    }

    /**
     * The lint permission check is suppressed here, so the app itself must declare the permission
     * that the extension needs.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun isNetworkConnected(ctx: Context): Boolean = ctx.isNetworkConnected()

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun isWifiConnected(ctx: Context): Boolean = ctx.isWifiConnected()
}
