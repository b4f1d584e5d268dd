/*
 * Listener interface with one callback for each direction of a background/foreground switch.
 */
package andmy.core.app

interface OnAppStateChangedListener {
    fun onAppBecameBackground()
    fun onAppBecameForeground()
}
