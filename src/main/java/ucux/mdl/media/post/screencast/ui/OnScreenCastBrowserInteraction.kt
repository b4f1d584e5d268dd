/*
 * UI-side contract to start discovery with a listener, stop it, and hand over the device the user
 * picks.
 */
package ucux.mdl.media.post.screencast.ui

import ucux.mdl.media.post.screencast.OnScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

interface OnScreenCastBrowserInteraction {
    fun startBrowse(listener: OnScreenCastBrowseListener)

    fun stopBrowse()

    fun onConnectServiceInfoSelect(info: ScreenCastServiceInfo)
}
