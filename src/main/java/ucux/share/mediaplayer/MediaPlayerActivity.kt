/*
 * Full-screen video player screen that keeps the display on and supports casting to another
 * device. The presenter is built from the intent's data URI and calls renderPlayerView with a
 * MediaPlayModel. That call installs a MediaPlayerFragment in grp_content once. Position,
 * duration, playing state, back handling and the per-second tick are all read from or passed to
 * that fragment, so they fall back to defaults until it exists. Casting calls are forwarded to a
 * ScreenCastUISupport, which calls back through an Interaction object to pause the fragment and
 * fetch its URL. onCreate starts the presenter's statistics timer and onDestroy stops it.
 */
package ucux.share.mediaplayer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.app.FragmentManager

import halo.common.util.orDefault

import ucux.core.content.rout.UxIntent
import ucux.frame.app.printDebug
import ucux.frame.app.toast
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.live.R
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BasePlayerActivity
import ucux.mdl.media.post.screencast.ScreenCastBrowseListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo
import ucux.mdl.media.post.screencast.ui.ScreenCastBrowserInteraction
import ucux.mdl.media.post.screencast.ui.ScreenCastControlWrapperView
import ucux.mdl.media.post.screencast.ui.ScreenCastUISupport
import ucux.share.base.PlayerPresenter

/**
 * 视频播放主界面
 *
 * 屏幕高亮
 *
 * 支持投屏
 */
class MediaPlayerActivity : BasePlayerActivity<MediaPlayModel>(), OnMediaPlayerActivityFeedbackListener
    , ScreenCastBrowserInteraction {

    private lateinit var mScreenCastControlView: ScreenCastControlWrapperView
    private lateinit var mScreenCastSupport: ScreenCastUISupport

    companion object {
        /**
         * Builds the player /videoplay URI. Only url is percent-encoded; a null allowed-set makes
         * Uri.encode escape every reserved character. Title and callback are appended as given.
         * The callback pair is left out when callBack is null or empty. For example, url "a b"
         * with no callback gives "?url=a%20b&title=视频".
         */
        fun genMediaPlayerUri(url: String, title: String = "视频", callBack: String? = null): Uri {
            val uriBase = UriBiz.genUriString("player", "/videoplay")

            uriBase.append("?")
            uriBase.append("url=")
            uriBase.append(Uri.encode(url, null))
            uriBase.append("&title=")
            uriBase.append(title)
            if (!callBack.isNullOrEmpty()) {
                uriBase.append("&callback=")
                uriBase.append(callBack)
            }
            return Uri.parse(uriBase.toString())
        }


        fun newIntent(url: String, title: String = "视频", callBack: String? = null): Intent =
                UxIntent(genMediaPlayerUri(url, title, callBack))
    }

    // getControlView reads a lateinit field, so this object is only usable after onCreate has
    // assigned mScreenCastControlView. getPlayUrl returns an empty string while no fragment is
    // present.
    private val mScreenCastInteraction = object : ScreenCastUISupport.Interaction {

        override fun stopCurrentPlayer() {
            getContentFragment()?.processVideoActPropertyPause()
        }

        override fun getFragmentManager(): FragmentManager = this@MediaPlayerActivity.supportFragmentManager

        override fun getPlayUrl() = getContentFragment()?.dataUrl.orEmpty()

        override fun getContext(): Context = this@MediaPlayerActivity

        override fun getControlView(): ScreenCastControlWrapperView = mScreenCastControlView
    }

    //region Methods: View Creation
    override val mPresenter: PlayerPresenter<MediaPlayModel>
            by lazy { MediaPlayerPresenter(intent.data, this) }

    // Any exception thrown during setup, including one from super.onCreate, is caught and handed
    // to AppUtil.onActivityLoadError instead of propagating.
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            setTheme(R.style.EasyTheme_NoActionBar_FullScreen)

            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setContentView(R.layout.activity_media_player)

            findViewById<RelativeLayout>(R.id.navBar).visibility = View.GONE
            findViewById<TextView>(R.id.navBack).setOnClickListener { onBackPressed() }
            mScreenCastControlView = findViewById<ScreenCastControlWrapperView>(R.id.screenCastView)
            // ScreenCastUISupport is created after the control view is found, because the
            // Interaction hands out that view.
            mScreenCastSupport = ScreenCastUISupport(mScreenCastInteraction)

            // The presenter is initialised only after the views exist, and its statistics timer
            // starts right after.
            mPresenter.init()
            mPresenter.startStatisTimer()
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }
    }

    override fun startBrowse(listener: ScreenCastBrowseListener) {
        mScreenCastSupport.startBrowse(listener)
    }

    override fun stopBrowse() {
        mScreenCastSupport.stopBrowse()
    }

    override fun onConnectServiceInfoSelect(info: ScreenCastServiceInfo) {
        mScreenCastSupport.onConnectServiceInfoSelect(info)
    }

    private fun getContentFragment() = supportFragmentManager.findFragmentById(R.id.grp_content) as? MediaPlayerFragment

    private fun showContentFragment(bean: MediaPlayModel) {
        // Without a data URI there is nothing to play, so no fragment is added.
        if (intent.data == null) {
            "播放数据为空，不显示播放界面".printDebug("MediaPlayerActivity")
            return
        }
        // The fragment is added only the first time; later render calls find it and do nothing.
        if (getContentFragment() == null) {

            val unforwardValue = this@MediaPlayerActivity.intent.data.getQueryParameter("unforward")
            // A missing or empty "unforward" parameter allows forwarding, and so does a
            // non-numeric one such as "x", which becomes 0. Only a value of exactly 1 disables
            // forwarding.
            val needForward = if (unforwardValue.isNullOrEmpty())
                true
            else
                unforwardValue?.toIntOrNull().orDefault(0) != 1

            val fragment = MediaPlayerFragment.newInstance(bean.url.orEmpty(), true
                    , position = bean.position.orDefault(), maxPosition = bean.maxPosition.orDefault(), canforward = needForward, extraParams = bean.appCallBackConfig)

            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.grp_content, fragment)
            transaction.commit()

            // The cast button becomes visible only once a fragment has been installed.
            findViewById<View>(R.id.screencast).apply {
                this.visibility = View.VISIBLE
                this.setOnClickListener { it ->
                    onScreenCastClick(it)
                }
            }
        }
    }

    /**
     * 投屏
     */
    private fun onScreenCastClick(v: View) {
        try {
            val url = getContentFragment()?.dataUrl.orEmpty()
            // Casting is refused with a toast until the fragment reports a non-empty URL.
            if (url.isNullOrEmpty()) {
                toast("数据还未准备，请稍等...")
                return
            }
            mScreenCastSupport.onScreenCastClick()
        } catch (ex: Throwable) {
            ex.printStackTrace()
            AppUtil.showExceptionMsg(this, ex)
        }
    }

    // The per-second tick from the base class is passed to the fragment, and any error it throws
    // is only printed.
    override fun doScheduleTaskPerSecond() {
        try {
            getContentFragment()?.doScheduleTaskPerSecond()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun renderPlayerView(bean: MediaPlayModel) {
        showContentFragment(bean)
    }

    override fun renderPlayCntText(result: PlayerStatisModel?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Stops the statistics timer that onCreate started.
            mPresenter.stopStatisTimer()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // The fragment may consume the back press. When it reports that it handled it, the
        // activity does not finish.
        if (! getContentFragment()?.onInterceptBackPressed().orDefault())
            super.onBackPressed()
    }
    //endregion

    //region Methods: Properties For outer-actions
    override val currentPosition: Long get() = getContentFragment()?.currentPlayPosition.orDefault(0L).coerceAtLeast(0)

    // Both positions default to 0 without a fragment and are clamped so they are never negative;
    // for example, -1 becomes 0.
    override val maxPosition: Long get() = getContentFragment()?.maxPlayPosition.orDefault(0L).coerceAtLeast(0)

    // Unlike the positions, the total duration is not clamped at zero.
    override val totalDuration: Long get() = getContentFragment()?.totalDuration.orDefault()
    //endregion

    //region Methods: MediaPlayerActivityFeedbackListener Overrides
    override fun onMediaControllerShown() {
        try {
            // The nav bar is shown and hidden together with the fragment's media controller.
            findViewById<RelativeLayout>(R.id.navBar).visibility = View.VISIBLE
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun onMediaControllerHidden() {
        try {
            findViewById<RelativeLayout>(R.id.navBar).visibility = View.GONE
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * 播放时长
     */
    override fun getMediaPlayerContinueTime(): Long {
        // Returns the duration property inherited from the base activity.
        return duration
    }

    // Reports false while no fragment is attached.
    override fun isPlaying(): Boolean  = getContentFragment()?.isMediaPlaying.orDefault(false)
    //endregion

}
