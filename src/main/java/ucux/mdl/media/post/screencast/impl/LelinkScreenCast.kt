/*
 * Bridges a screen-casting SDK to the app's ScreenCast interface. The companion holds one
 * process-wide service manager, configured by init, and one browse listener slot. startBrowse
 * stores the caller's listener and then browses; the shared delegate turns SDK results into
 * ScreenCastServiceInfo and hands them to that listener through ui. Each instance owns its own
 * player and registers itself as that player's connect and player listener, so connection and
 * playback events come back to the same object and go on to the listeners it holds. init must run
 * before any browse call, because reading the lateinit mManager earlier throws.
 */
package ucux.mdl.media.post.screencast.impl

import android.app.Application
import android.content.Context
import android.util.Log

import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayer
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayer
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkSetting

import halo.android.integration.ui
import halo.common.util.orDefault

import ucux.core.app.CoreApp
import ucux.live.R
import ucux.mdl.media.post.screencast.ScreenCast
import ucux.mdl.media.post.screencast.ScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastConnectListener
import ucux.mdl.media.post.screencast.ScreenCastPlayerListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

/**
 * Serves callers as a ScreenCast and serves the SDK as the connect and player listener for its own
 * player.
 */
class LelinkScreenCast(val ctx: Context) : ScreenCast, IConnectListener, ILelinkPlayerListener {

    companion object {

        @JvmStatic
        private val browserListenerDelegate = object : IBrowseListener {

            override fun onBrowse(code: Int, results: List<LelinkServiceInfo>?) {
                Log.d("LelinkScreenCast", "onBrowse:code=${code} size=${results?.size.orDefault()}")
                // Only code 1 is treated as success; every other code reports an error. A null
                // results list becomes a null dataList, which is still passed to onBrowseResult.
                if (code == 1) {
                    val dataList = results?.map { it.toScreenCastServiceInfo()!! }
                    // mBrowseListener is read when the ui block runs, not when onBrowse fires, so
                    // a stopBrowse in between makes the result go nowhere.
                    ui { mBrowseListener?.onBrowseResult(dataList) }
                } else {
                    ui { mBrowseListener?.onBrowseError("搜索失败，**Auth错误，请检查您的网络设置或AppId和AppSecret**") }
                }
            }
        }

        /**
         * One slot for all instances: the latest startBrowse caller replaces any earlier listener,
         * and stopBrowse from any instance clears it.
         */
        @JvmStatic
        private var mBrowseListener: ScreenCastBrowseListener? = null

        @JvmStatic
        private lateinit var mManager: ILelinkServiceManager

        @JvmStatic
        fun init(app: Application) {
            val APP_ID = app.resources.getString(R.string.screen_cast_app_id)
            val APP_KEY = app.resources.getString(R.string.screen_cast_app_secret)
            Log.d("LelinkScreenCast", "appId=$APP_ID")

            val setting = LelinkSetting.LelinkSettingBuilder(APP_ID, APP_KEY).build()
            val instance = LelinkServiceManager.getInstance(app)
            instance.setDebug(CoreApp.instance().isDebuggable())
            instance.setLelinkSetting(setting)
            instance.setOption(65541, java.lang.Boolean.FALSE)
            instance.setOnBrowseListener(browserListenerDelegate)
            mManager = instance
        }

        @JvmStatic
        private fun startBrowseImpl(listener: ScreenCastBrowseListener) {
            Log.d("LelinkScreenCast", "开始搜索：startBrowse")
            // The listener is stored before browse starts, so results that arrive at once still
            // find it.
            mBrowseListener = listener
            mManager.browse(0)
        }

        @JvmStatic
        private fun stopBrowseImpl() {
            Log.d("LelinkScreenCast", "停止搜索：stopBrowse")
            mManager.stopBrowse()
            mBrowseListener = null
        }

        @JvmStatic
        internal fun LelinkServiceInfo?.toScreenCastServiceInfo(): ScreenCastServiceInfo? {
            if (this == null) {
                return null
            }
            return ScreenCastServiceInfo(this, this.name)
        }

        @JvmStatic
        private fun createLocalVideoPlayInfo(path: String): LelinkPlayerInfo {
            val info = LelinkPlayerInfo()
            info.setType(102)
            info.setLocalPath(path)
            return info
        }

        @JvmStatic
        private fun createNetVideoPlayInfo(url: String): LelinkPlayerInfo {
            val info = LelinkPlayerInfo()
            info.setType(102)
            info.setUrl(url)
            return info
        }
    }

    /**
     * Each instance has its own player, unlike the browse state, which is shared.
     */
    private var mPlayer: ILelinkPlayer

    private var mConnectListener: ScreenCastConnectListener? = null
    private var mPlayerListener: ScreenCastPlayerListener? = null

    init {
        val player = LelinkPlayer(CoreApp.instance())
                .apply{
                    setConnectListener(this@LelinkScreenCast)
                    setPlayerListener(this@LelinkScreenCast)
                }

        mPlayer = player
    }

    override fun setPlayerListener(listener: ScreenCastPlayerListener?) {
        mPlayerListener = listener
    }

    /**
     * stopBrowse here also clears the browse listener that other instances may have set, and then
     * this player is released.
     */
    override fun release() {
        stopBrowse()
        mPlayer.release()
    }

    private fun log(msg: String) {
        Log.d("LelinkScreenCast", msg)
    }

    override fun startBrowse(listener: ScreenCastBrowseListener) {
        startBrowseImpl(listener)
    }

    override fun stopBrowse() {
        stopBrowseImpl()
    }

    override fun stop() {
        mPlayer.stop()
    }

    override fun startConnect(info: ScreenCastServiceInfo, listener: ScreenCastConnectListener) {
        // The listener is replaced before the type check, so it changes even when the call throws.
        mConnectListener = listener

        if (info.data is LelinkServiceInfo) {
            mPlayer.connect(info.data)
        } else {
            throw IllegalArgumentException("data is not Lelink data.");
        }
    }

    override fun disConnect(info: ScreenCastServiceInfo) {
        // Data of any other type is ignored here, whereas startConnect throws for it.
        if (info.data is LelinkServiceInfo) {
            mPlayer.disConnect(info.data)
        }
    }

    override fun onConnect(info: LelinkServiceInfo?, extra: Int) {
        // Passes the connected info to onConnected; a null info reaches the listener as null.
        ui {
            mConnectListener?.onConnected(info?.toScreenCastServiceInfo(), extra)
        }
    }

    override fun onDisconnect(info: LelinkServiceInfo?, what: Int, extra: Int) {
        // 212001 按断开处理，其它情况按连接错误处理
        ui {
            if(what == 212001) {
                mConnectListener?.onDisconnect(info?.toScreenCastServiceInfo(), extra)
            }else {
                mConnectListener?.onConnectError(info?.toScreenCastServiceInfo(), what, extra)
            }
        }
    }

    override fun startPlayVideo(url: String) {
        // The data source has to be set before start, so that start plays this URL.
        val info = createNetVideoPlayInfo(url)
        mPlayer.setDataSource(info)

        mPlayer.start()
    }

    /**
     * Loading, pause, seek, info, volume and position callbacks are only logged and are not
     * forwarded.
     */
    override fun onLoading() {
        log("onLoading")
    }

    override fun onPause() {
        log("onPause")
    }

    /**
     * Completion, stop, error and start go to mPlayerListener directly, without the ui wrapper
     * that the connect callbacks use.
     */
    override fun onCompletion() {
        log("onCompletion")
        mPlayerListener?.onPlayerCompletion()
    }

    override fun onStop() {
        log("onStop")
        mPlayerListener?.onPlayerStop()
    }

    override fun onSeekComplete(position: Int) {
        log("onSeekComplete")
    }

    override fun onInfo(p0: Int, p1: Int) {
        log("onInfo")
    }

    override fun onVolumeChanged(p0: Float) {
        log("onVolumeChanged")
    }

    override fun onPositionUpdate(p0: Long, p1: Long) {
        log("onPositionUpdate")
    }

    override fun onError(what: Int, extra: Int) {
        log("onError")
        mPlayerListener?.onPlayerError(what, extra)
    }

    override fun onStart() {
        log("onStart")
        mPlayerListener?.onPlayerStart()
    }
}
