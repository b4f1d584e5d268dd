/*
 * Connects a screen-cast control panel and a device-browser dialog to a ScreenCast that is created
 * on first access. The host supplies the context, fragment manager, play URL and control view
 * through Interaction. Panel buttons all go through onViewClick. When a device is picked in the
 * dialog, the dialog is dismissed, the local player is stopped and a connection starts. Once
 * connected, the host's URL plays on the device and the control view receives the player
 * callbacks. onDestroy releases the cast.
 */
package ucux.mdl.media.post.screencast.ui

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View

import ucux.core.app.CoreApp
import ucux.live.R
import ucux.mdl.media.post.screencast.ScreenCast
import ucux.mdl.media.post.screencast.ScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastConnectListener
import ucux.mdl.media.post.screencast.ScreenCastManager
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

class ScreenCastUISupport constructor(val interaction: Interaction) : ScreenCastBrowserInteraction {

    /**
     * Lazy, so the cast is built from the host's context only when a click, browse, connect or
     * destroy call first reads it.
     */
    private val mScreenCast: ScreenCast by lazy {
        ScreenCastManager.createScreenCast(interaction.getContext())
    }

    /**
     * Holds whatever device onConnected reports, which may be null.
     */
    private var mCurrentDevice: ScreenCastServiceInfo? = null

    /**
     * All three buttons share one handler that dispatches on the view id.
     */
    init {
        interaction.getControlView().apply {
            exitBtn.setOnClickListener { onViewClick(it) }
            backBtn.setOnClickListener { onViewClick(it) }
            switchBtn.setOnClickListener { onViewClick(it) }
        }
    }

    fun onDestroy() {
        mScreenCast.release()
    }

    private fun onViewClick(v: View) {
        val context = v.getContext()
        try {
            when (v.id) {
                R.id.exitBtn -> {
                    // Exit stops casting and detaches the control view as player listener before
                    // hiding the panel, while back only hides the panel and leaves the cast
                    // running.
                    mScreenCast.stop()
                    mScreenCast.setPlayerListener(null)
                    interaction.getControlView().visibility = View.GONE
                }
                R.id.switchBtn -> {
                    onScreenCastClick()
                }
                R.id.backBtn -> {
                    interaction.getControlView().visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // Any exception from a cast call is shown to the user rather than thrown out of the
            // click listener.
            CoreApp.instance().funcDelegate.alertException(context, e)
        }

    }

    fun onScreenCastClick() {
        // The tag lets onConnectServiceInfoSelect find this dialog again to dismiss it.
        ScreenCastBrowserDialog.newInstance().show(interaction.getFragmentManager(), BROWSER_FRAGMENT_TAG)
    }

    override fun startBrowse(listener: ScreenCastBrowseListener) {
        mScreenCast.startBrowse(listener)
    }

    override fun stopBrowse() {
        mScreenCast.stopBrowse()
    }

    /**
     * The safe cast makes dismissal a no-op when no browser dialog is attached under the tag.
     */
    override fun onConnectServiceInfoSelect(info: ScreenCastServiceInfo) {
        (interaction.getFragmentManager().findFragmentByTag(BROWSER_FRAGMENT_TAG) as? ScreenCastBrowserDialog)?.dismiss()

        interaction.getControlView().startConnect(info)

        // Local playback stops before connecting, and video resumes only on the remote device once
        // onConnected fires.
        interaction.stopCurrentPlayer()
        mScreenCast.startConnect(info, object : ScreenCastConnectListener {
            override fun onConnected(device: ScreenCastServiceInfo?, extra: Int) {
                mCurrentDevice = device
                mScreenCast.startPlayVideo(interaction.getPlayUrl())

                // the control view also receives the player callbacks
                interaction.getControlView().apply {
                    onConnected(device, extra)
                    mScreenCast.setPlayerListener(this)
                }
            }

            // Disconnect and error are only forwarded to the control view, and mCurrentDevice
            // keeps its last value.
            override fun onDisconnect(device: ScreenCastServiceInfo?, extra: Int) {
                interaction.getControlView().onDisconnect(device, extra)
            }

            override fun onConnectError(device: ScreenCastServiceInfo?, code: Int, extra: Int) {
                interaction.getControlView().onConnectError(device, code, extra)
            }

        })
    }

    interface Interaction {
        fun getPlayUrl(): String
        fun getControlView(): ScreenCastControlWrapperView
        fun stopCurrentPlayer()
        fun getFragmentManager(): FragmentManager
        fun getContext(): Context
    }

    companion object {
        /**
         * Shared by the show call and the findFragmentByTag lookup, so both must use this same
         * string.
         */
        const val BROWSER_FRAGMENT_TAG = "screen_cast_dialog"
    }
}
