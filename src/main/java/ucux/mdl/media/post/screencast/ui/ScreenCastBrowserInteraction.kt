/*
 * Screencast browser contract: start discovery that reports to a listener, stop it, and handle the
 * service chosen for connection.
 */
package ucux.mdl.media.post.screencast.ui

import ucux.mdl.media.post.screencast.ScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

interface ScreenCastBrowserInteraction {

    fun startBrowse(listener: ScreenCastBrowseListener)

    fun stopBrowse()

    fun onConnectServiceInfoSelect(info: ScreenCastServiceInfo)
}
