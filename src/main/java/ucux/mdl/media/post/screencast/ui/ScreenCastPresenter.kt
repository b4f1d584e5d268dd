package ucux.mdl.media.post.screencast.ui

import android.view.View

import halo.android.integration.ui

import ucux.mdl.media.post.screencast.ScreenCast
import ucux.mdl.media.post.screencast.ScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastConnectListener
import ucux.mdl.media.post.screencast.ScreenCastManager
import ucux.mdl.media.post.screencast.ScreenCastPlayerListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

/**
 * Drives casting for a [ScreenCastUI.Host]: opens the device browser, connects to the chosen
 * device, pauses local playback and casts the host's url, and reports the state in the host's
 * control view. The [ScreenCast] is created on the first browse.
 */
open class ScreenCastPresenter(val host: ScreenCastUI.Host) : ScreenCastBrowserInteraction,
        ScreenCastUI.ControlView.OnControlListener {

    lateinit var mScreenCast: ScreenCast

    private val mPlayerListener: ScreenCastPlayerListener = ScreenCastPresenterPlayerListener(this)

    init {
        host.screenCastControlView.setOnControlListener(this)
    }

    private fun getScreenCast(): ScreenCast {
        if (!this::mScreenCast.isInitialized) {
            mScreenCast = ScreenCastManager.createScreenCast(host.context)
        }
        return mScreenCast
    }

    /** Shows the list of devices to cast to. */
    fun showBrowserDialog() {
        getScreenCast()
        ScreenCastBrowserDialog.newInstance().show(host.fragmentManager, BROWSER_FRAGMENT_TAG)
    }

    /** Opens the device browser, from the host's cast button. */
    fun startBrowser() {
        showBrowserDialog()
    }

    override fun startBrowse(listener: ScreenCastBrowseListener) {
        getScreenCast().startBrowse(listener)
    }

    override fun stopBrowse() {
        if (this::mScreenCast.isInitialized) {
            mScreenCast.stopBrowse()
        }
    }

    override fun onConnectServiceInfoSelect(info: ScreenCastServiceInfo) {
        (host.fragmentManager.findFragmentByTag(BROWSER_FRAGMENT_TAG) as? ScreenCastBrowserDialog)?.dismiss()
        val control = host.screenCastControlView
        control.setTitleAndStateText(info.name, "正在连接...")
        control.show()
        host.pauseCurrentPlayer()
        getScreenCast().startConnect(info, object : ScreenCastConnectListener {
            override fun onConnected(device: ScreenCastServiceInfo?, extra: Int) {
                ui { host.screenCastControlView.setTitleAndStateText(device?.name, "连接成功，正在投屏...") }
                mScreenCast.setPlayerListener(mPlayerListener)
                mScreenCast.startPlayVideo(host.screenCastDataUrl)
            }

            override fun onDisconnect(device: ScreenCastServiceInfo?, extra: Int) {
                ui { host.screenCastControlView.setStateText("连接已断开") }
            }

            override fun onConnectError(device: ScreenCastServiceInfo?, code: Int, extra: Int) {
                ui { host.screenCastControlView.setStateText("连接失败（code=$code extra=$extra）") }
            }
        })
    }

    open fun onPlayerStart() {
        ui(PlayerStartStateTextBlock(this))
    }

    open fun onPlayerError(what: Int, extra: Int) {
        ui(PlayerErrorStateTextBlock(this, what, extra))
    }

    override fun onBackClick(parent: ScreenCastUI.ControlView, texView: View) {
        parent.hide()
    }

    override fun onSwitchDeviceClick(parent: ScreenCastUI.ControlView, textView: View) {
        showBrowserDialog()
    }

    override fun onExitClick(parent: ScreenCastUI.ControlView, textView: View) {
        if (this::mScreenCast.isInitialized) {
            mScreenCast.stop()
            mScreenCast.setPlayerListener(null)
        }
        parent.hide()
    }

    fun onDestroy() {
        host.screenCastControlView.setOnControlListener(null)
        if (this::mScreenCast.isInitialized) {
            mScreenCast.release()
        }
    }

    companion object {
        const val BROWSER_FRAGMENT_TAG = "screen_cast_dialog"
    }
}
