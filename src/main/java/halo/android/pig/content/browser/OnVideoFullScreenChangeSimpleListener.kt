/*
 * Implements the window-related callbacks on an Activity, and subclasses still supply attaching
 * and detaching the full-screen view. Nothing shown calls onConfigurationChanged, so the host
 * activity must pass its configuration changes on for the full-screen flags to follow orientation.
 */
package halo.android.pig.content.browser

import android.app.Activity
import android.content.res.Configuration
import android.view.WindowManager

abstract class OnVideoFullScreenChangeSimpleListener(val activity: Activity) : OnVideoFullScreenChangeListener {

    override fun ensureHardwareAccelerated() {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
    }

    override fun requestedOrientation(orientation: Int) {
        activity.requestedOrientation = orientation
    }

    fun onConfigurationChanged(config: Configuration) {
        // Landscape hides the status bar and portrait forces it back; other orientation values
        // leave the flags as they are.
        when (config.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

}
