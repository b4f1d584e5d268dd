/*
 * Callbacks the full-screen video helper uses for acceleration, orientation, and adding or
 * removing the video view.
 */
package halo.android.pig.content.browser

import android.view.View

interface OnVideoFullScreenChangeListener {

    fun ensureHardwareAccelerated()

    fun requestedOrientation(orientation: Int)

    fun attachFullScreenView(view: View)

    fun detachFullScreenView(view: View)

}
