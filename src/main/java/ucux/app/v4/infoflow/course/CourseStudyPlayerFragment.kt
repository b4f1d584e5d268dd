/*
 * Runs course chapter media inside the shared player fragment, adding a cover image, an audio-only
 * tip, a buffering view, a mobile-data warning, state alerts, an orientation switch and a
 * screen-cast button. initViews restores the chapter model from the arguments and wires the views
 * and the activity view-model observers. Playback goes startPlayByData → startPlayByResId →
 * tryStartPlay, which either shows the traffic alert or calls invokeStartPlay and the base start.
 * The flags isPauseByStop, isStopByHidden and isIgnoreTrafficAlert, plus mCurrentData, carry pause
 * reasons and the data-use choice across lifecycle and hide/show calls.
 */
package ucux.app.v4.infoflow.course

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.android.pig.util.Device
import halo.android.pig.util.FileUtil
import halo.common.util.orDefault

import ucux.app.R
import ucux.core.ToastException
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.lib.config.ProductFlavor
import ucux.live.bean.temp.MediaPlayModel
import ucux.mdl.media.player.MediaPlayer
import ucux.mdl.media.player.PhoneTrafficAlert
import ucux.mdl.media.player.ux.UXMediaPlayerFragment
import ucux.mdl.media.post.screencast.ui.ScreenCastControlView
import ucux.mdl.media.post.screencast.ui.ScreenCastUI
import ucux.mdl.media.ux.UXScreenCastPresenter
import ucux.mdl.ygxy.model.CourseChapterDetailApiModel

class CourseStudyPlayerFragment : UXMediaPlayerFragment() {

    // 简略描述
    private lateinit var trafficAlertContainer: View
    /**
     * Shows the formatted media size and a mobile-data prompt; tapping it accepts data use and
     * starts playback.
     */
    private lateinit var trafficAlert: PhoneTrafficAlert

    /**
     * Shown when a start begins and while buffering; hidden when buffering ends, when a state
     * alert appears or when a ResType 3 URL is opened.
     */
    private lateinit var bufferView: View

    // 全量描述
    private lateinit var alertContainer: View
    /**
     * Holds the message passed to showStateAlert.
     */
    private lateinit var alertText: PhoneTrafficAlert

    // 投屏
    private val mScreenCastPresenter by lazy {
        // Lazy because mScreenCastUIHost is initialized further down; properties initialize in
        // declaration order, so an eager initializer here would receive an uninitialized host.
        UXScreenCastPresenter(mScreenCastUIHost)
    }
    private lateinit var screenCastControlView: ScreenCastControlView
    /**
     * Hidden by default and made visible only in landscape when the flavor supports screen
     * casting.
     */
    private lateinit var screencastBtn: View

    // 仅音频
    private lateinit var audioTipView: View

    private lateinit var coverImage: ImageView

    /**
     * Set by onStop only when it paused active playback; onResume resumes and clears it, so a
     * paused player stays paused.
     */
    private var isPauseByStop: Boolean = false
    /**
     * True only when stopMediaPlayerByHidden paused running playback, so startMediaPlayerByShow
     * never starts media the user had paused.
     */
    private var isStopByHidden: Boolean = false
    /**
     * Set once the user accepts mobile-data playback; nothing in this class resets it, so later
     * starts and re-shows skip the traffic alert.
     */
    private var isIgnoreTrafficAlert: Boolean = false

    /**
     * Data held while the traffic alert is showing, used to show the alert again when the fragment
     * is re-shown on mobile data.
     */
    private var mCurrentData: Pair<MediaPlayModel?, Any>? = null

    private lateinit var mediaController: CourseStudyMediaController

    companion object {

        private const val EXTRA_DATA_API_MODEL = "EXTRA_DATA_API_MODEL"

        @JvmStatic
        fun newInstance(resId: String): CourseStudyPlayerFragment = CourseStudyPlayerFragment().apply {
            arguments = newArgs(resId)
        }

        @JvmStatic
        fun newInstance(data: CourseChapterDetailApiModel): CourseStudyPlayerFragment = CourseStudyPlayerFragment().apply {
            // A null VideoResID becomes an empty id; the whole model is also stored as JSON so
            // initViews can restore it and its cover.
            arguments = newArgs(data.VideoResID ?: "").apply {
                this.putString(EXTRA_DATA_API_MODEL, data.toJson())
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.info_flow_course_media_player_fragment, container, false)
    }

    /**
     * Errors are only printed; a call before initViews assigns coverImage throws and is caught
     * here.
     */
    private fun bindCover(coverUrl: String?) {
        try {
            coverImage.visibility = View.VISIBLE
            coverImage.loadImageUrl(coverUrl, R.drawable.ph_img_loading)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initViews(view: View) {
        coverImage = view.findViewById(com.coinsight.hxw.R.id.coverImage)

        arguments?.apply {
            if (this.containsKey(EXTRA_DATA_API_MODEL)) {
                try {
                    // A parse failure is printed and leaves extraForInitPlay and the cover unset.
                    val data = this.getString(EXTRA_DATA_API_MODEL).toObject(CourseChapterDetailApiModel::class.java)
                    extraForInitPlay = data
                    bindCover(data?.Thumb)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Runs after extraForInitPlay is assigned, so the base setup sees the restored chapter
        // model.
        super.initViews(view)

        bufferView = view.findViewById(R.id.mp_id_loading_view_container)

        // Buffering callbacks from the player toggle bufferView.
        playerView.setOnInfoListener(onInfoListener)

        trafficAlertContainer = view.findViewById(R.id.trafficAlertContainer)
        trafficAlert = view.findViewById(R.id.trafficAlert)
        trafficAlertContainer.setOnClickListener(PlayerTrafficAlertClickConsumer)

        audioTipView = view.findViewById(R.id.audioOnlyTip)

        alertContainer = view.findViewById(R.id.alertContainer)
        alertText = view.findViewById(R.id.alertText)
        alertContainer.setOnClickListener(PlayerAlertClickConsumer)

        mediaController = view.findViewById(R.id.mp_id_media_controller)
        //
        // 切换横竖屏及调屏按钮
        //
        mediaController.setOnScreenSwitchClickListener(View.OnClickListener {
            context?.apply {
                try {
                    togglePlayerOrientation()
                } catch (e: Exception) {
                    CoreApp.instance().funcDelegate.alertException(this, e)
                }
            }
        })
        //
        // 投屏按钮
        //
        screenCastControlView = view.findViewById(R.id.screenCastView)
        screencastBtn = mediaController.findViewById<View>(R.id.screencast).apply {
            visibility = View.GONE
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mScreenCastPresenter.startBrowser()
                }
            })
        }
        // Removing first leaves one registration of each observer even if initViews runs again on
        // a recreated view.
        activityViewModel.onPlayDataResultEvent.removeObserver(playDataObserver)
        activityViewModel.onPlayDataResultEvent.observe(this@CourseStudyPlayerFragment, playDataObserver)
        activityViewModel.onPlayDataResultState.removeObserver(playDataStateObserver)
        activityViewModel.onPlayDataResultState.observe(this@CourseStudyPlayerFragment, playDataStateObserver)
    }

    private val mScreenCastUIHost = object : ScreenCastUI.Host {

        // requireContext throws once the fragment is detached.
        override val context: Context get() = requireContext()

        override val fragmentManager: FragmentManager get() = childFragmentManager

        override val screenCastControlView: ScreenCastUI.ControlView get() = this@CourseStudyPlayerFragment.screenCastControlView

        // An empty string when no play URL is known yet.
        override val screenCastDataUrl: String get() = mCurrentPlayDataUrl ?: ""

        override fun pauseCurrentPlayer() {
            if (playerView.isPlaying()) {
                playerView.pause()
            }
        }
    }

    /**
     * ResType 3 opens Url outside the player and pauses playback; 2 (audio) and 1 (video) both
     * play VideoResID with the model as extra. For example, ResType 3 with an empty Url raises a
     * ToastException, and ResType 4 raises an error; either is shown through alertException.
     */
    fun startPlayByData(data: CourseChapterDetailApiModel) {
        val context = requireContext()
        try {
            bindCover(data.Thumb)
            if (data.ResType == 3) {
                if (!data.Url.isNullOrEmpty()) {
                    CoreApp.instance().funcDelegate.resolveUrl(requireContext(), data.Url)
                    if (playerView.isPlaying()) {
                        playerView.pause()
                    }
                    audioTipView.visibility = View.GONE
                    bufferView.visibility = View.GONE
                } else {
                    throw ToastException("Url is empty.")
                }
            } else if (data.ResType == 2) {
                // 仅音频
                startPlayByResId(data.VideoResID ?: "", data)
            } else if (data.ResType == 1) {
                // 视频
                startPlayByResId(data.VideoResID ?: "", data)
            } else {
                throw RuntimeException("无法识别的ResType.")
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    /**
     * Landscape enters full screen, shows the gather icon and the cast button if supported; any
     * other orientation exits full screen, shows the expand icon and hides the cast button.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Device.toggleFullScreen(requireActivity(), true)
            mediaController.setScreenSwitchImageResource(R.drawable.info_flow_mc_ic_gather)
            if (ProductFlavor.isScreenCastSupport()) {
                screencastBtn.visibility = View.VISIBLE
            }
        } else {
            Device.toggleFullScreen(requireActivity(), false)
            mediaController.setScreenSwitchImageResource(R.drawable.info_flow_mc_ic_expand)
            screencastBtn.visibility = View.GONE
        }
    }

    /**
     * On mobile data with no prior consent, playback is deferred to the traffic alert; otherwise
     * it starts at once.
     */
    protected override fun tryStartPlay(data: Pair<MediaPlayModel, Any>) {
        if (data.first == null) {
            throw RuntimeException("资源不存在。")
        }
        if (shouldAlertTraffic() && !isIgnoreTrafficAlert) {
            showTrafficAlert(data)
        } else {
            invokeStartPlay(data)
        }
    }

    /**
     * Sets up the start listener before the base start runs, then hides the traffic alert in case
     * this call came from its click.
     */
    private fun invokeStartPlay(data: Pair<MediaPlayModel?, Any>) {
        bufferView.visibility = View.VISIBLE
        checkAudioPlay(data)
        @Suppress("UNCHECKED_CAST") super.tryStartPlay(data as Pair<MediaPlayModel, Any>)
        if (trafficAlertContainer.visibility != View.GONE) {
            trafficAlertContainer.visibility = View.GONE
        }
    }

    /**
     * 检测是否为纯音频或非音频播放
     */
    private fun checkAudioPlay(data: Pair<MediaPlayModel?, Any>) {
        // For ResType 2 the cover stays visible and the audio tip appears on start; otherwise the
        // cover is hidden on start and the tip at once. Each call replaces the previous start
        // listener.
        val courseData = data.second as? CourseChapterDetailApiModel
        if (courseData != null && courseData.ResType == 2) {
            coverImage.visibility = View.VISIBLE
            playerView.setOnStartListener(object : MediaPlayer.OnStartListener {
                override fun onMediaPlayerStart() {
                    try {
                        audioTipView.visibility = View.VISIBLE
                        mediaController.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            playerView.setOnStartListener(object : MediaPlayer.OnStartListener {
                override fun onMediaPlayerStart() {
                    try {
                        coverImage.visibility = View.GONE
                        mediaController.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            audioTipView.visibility = View.GONE
        }
    }

    /**
     * True only on a connected non-Wi-Fi network, for example cellular data.
     */
    private fun shouldAlertTraffic(): Boolean {
        val context = requireContext()
        return Device.isNetworkConnected(context) && !Device.isWifiConnected(context)
    }

    /**
     * An empty message hides the controller and both alerts; a non-empty one also hides the buffer
     * view and shows the message. The controller is hidden in both cases.
     */
    private fun showStateAlert(alertMsg: String) {
        if (alertMsg.isEmpty()) {
            mediaController.visibility = View.GONE
            trafficAlertContainer.visibility = View.GONE
            alertContainer.visibility = View.GONE
        } else {
            mediaController.visibility = View.GONE
            trafficAlertContainer.visibility = View.GONE
            bufferView.visibility = View.GONE
            alertContainer.visibility = View.VISIBLE
            alertText.setUsageText(alertMsg)
        }
    }

    /**
     * Stores the data, hides the other overlays and shows the size, so a later re-show can show
     * this prompt again.
     */
    private fun showTrafficAlert(data: Pair<MediaPlayModel?, Any>) {
        mCurrentData = data
        alertContainer.visibility = View.GONE
        mediaController.visibility = View.GONE
        trafficAlertContainer.visibility = View.VISIBLE
        trafficAlert.setUsageText(FileUtil.getFormatSize(data.first?.size.orDefault()))
        trafficAlert.setDescText("使用流量播放")
        trafficAlert.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context?.apply {
                    try {
                        mCurrentData = data
                        isIgnoreTrafficAlert = true
                        invokeStartPlay(data)
                    } catch (e: Exception) {
                        CoreApp.instance().funcDelegate.alertException(this, e)
                    }
                }
            }
        })
    }

    /**
     * Pauses and stops statistics only if playing, recording whether it did so.
     */
    fun stopMediaPlayerByHidden() {
        if (playerView.isPlaying()) {
            playerView.pause()
            stopStatistics()
            isStopByHidden = true
        } else {
            isStopByHidden = false
        }
    }

    /**
     * If the fragment paused playback when hidden and is now on mobile data without consent, the
     * alert returns and isStopByHidden stays true, so the next show checks again. If mCurrentData
     * was never set, playback simply resumes.
     */
    fun startMediaPlayerByShow() {
        if (isStopByHidden) {
            if (shouldAlertTraffic() && !isIgnoreTrafficAlert) {
                mCurrentData?.apply {
                    showTrafficAlert(this)
                    return
                }
            }
            playerView.start()
            isStopByHidden = false
        }
    }

    private fun log(msg: String) {
        Log.d("CourseStudyFragment", msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        log("onDestroyView")
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        log("onAttach")
    }

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy")
    }

    override fun onPause() {
        super.onPause()
        log("onPause")
    }

    override fun onStart() {
        super.onStart()
        log("onStart")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        log("onHiddenChanged")
    }

    override fun onResume() {
        super.onResume()
        log("onResume")
        try {
            if (isPauseByStop) {
                playerView.start()
                isPauseByStop = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        log("onStop")
        try {
            if (playerView.isPlaying()) {
                playerView.pause()
                isPauseByStop = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        log("onDetach")
        // Reading the lazy property here creates the presenter if nothing used it earlier.
        mScreenCastPresenter.onDestroy()
    }

    /////////////////////////////////////////
    ////
    //// View Listener
    //// Media Listener
    ////

    private val onInfoListener = object : MediaPlayer.OnInfoListener {
        override fun onMediaPlayerBuffering() {
            bufferView.visibility = View.VISIBLE
        }

        override fun onMediaPlayerBufferingEnd() {
            bufferView.visibility = View.GONE
        }
    }

    /**
     * New play data clears any state alert; a chapter model also hands its VideoResID to the cast
     * presenter.
     */
    private val playDataObserver = Observer<Pair<MediaPlayModel?, Any?>> {
        try {
            alertContainer.visibility = View.GONE
            val chapData = it?.second as? CourseChapterDetailApiModel
            chapData?.apply {
                try {
                    mScreenCastPresenter.videoResId = this.VideoResID
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val playDataStateObserver = Observer<String> {
        try {
            // A null state becomes empty, which hides the alerts.
            showStateAlert(it ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
