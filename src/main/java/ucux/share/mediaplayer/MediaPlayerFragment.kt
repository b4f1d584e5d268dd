/*
 * Hosts a media player view as a fragment and drives interactive video actions around it. Play
 * settings arrive as a JSON PlayerData string under the "extra_data" argument, written by
 * newInstance and read back in onCreate. onCreate also builds the progress-intercept listener and,
 * when extra params exist, a video-act presenter. The presenter then calls back through the
 * MediaPlayerVideoActView methods here to show alerts, action sheets or image popups, pause or
 * resume playback, and finish the activity. Controller visibility and play-time queries go to the
 * host activity when it implements OnMediaPlayerActivityFeedbackListener.
 */
package ucux.share.mediaplayer

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject
import com.pili.pldroid.player.PLOnCompletionListener
import rx.Subscription
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.buildActionSheet
import ucux.frame.FrameApp
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.app.printDebug
import ucux.frame.util.AppUtil
import ucux.live.R
import ucux.live.bean.video.VideoAct
import ucux.live.bean.video.VideoActBtn
import ucux.live.bean.video.VideoActCont
import ucux.share.base.MediaPlayerView

open class MediaPlayerFragment : UxFragment(),
        MediaPlayerController.OnShownListener,
        MediaPlayerController.OnHiddenListener,
        PLOnCompletionListener,
        MediaPlayerVideoActView {

    internal open val mMediaController: MediaPlayerController by lazy(MediaPlayerControllerInitializer(this))
    /**
     * Set in onAttach only when the host context implements the feedback interface, and cleared in
     * onDetach; every use goes through a null-safe call.
     */
    internal var mMediaPlayerActivityListener: OnMediaPlayerActivityFeedbackListener? = null
    protected val mPlayer: MediaPlayerView by lazy(MediaPlayerViewInitializer(this))

    /**
     * Stays null when the fragment has no arguments; the getters below then fall back to an empty
     * url or default flags.
     */
    internal var mPlayData: PlayerData? = null
    /**
     * Assigned in onCreate, so reading maxPlayPosition or calling onMediaPlayerStart earlier
     * throws an uninitialized-property error.
     */
    internal lateinit var mProcessInterceptListener: MediaProgressInterceptListenerImpl
    /**
     * Created only when PlayerData carries non-empty extraParams; otherwise every video-act hook
     * here is skipped.
     */
    internal var mVideoActPresenter: MediaPlayerVideoActPresenter? = null

    val dataUrl: String
        get() = mPlayData?.url ?: ""

    val currentPlayPosition: Long
        get() = mPlayer.getCurrentPosition() / 1000

    val maxPlayPosition: Long
        get() = Math.max(mPlayer.getDuration() / 1000 * mProcessInterceptListener.mMaxProgress / 1000, currentPlayPosition)

    val totalDuration: Long
        get() = mPlayer.getDuration() / 1000

    val isMediaPlaying: Boolean
        get() = mPlayer.isPlaying()

    /**
     * Toggles orientation: landscape switches to portrait, and any other requested value,
     * including unspecified, switches to landscape.
     */
    internal val mFullScreenClickListener = View.OnClickListener {
        try {
            val activity = this@MediaPlayerFragment.activity
            if (activity != null) {
                val oldOrientation = activity
                        .requestedOrientation
                if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(activity, e)
        }

    }


    /**
     * This method and the two below forward to the base view and only print errors, so a missing
     * base view never breaks the player.
     */
    override fun showRequestLoading(msg: String) {
        try {
            getBaseView().showRequestLoading(msg)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun hideRequestLoading() {
        try {
            getBaseView().hideRequestLoading()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun showRequestError(e: Throwable?) {
        try {
            getBaseView().showRequestError(e)
        } catch (e1: Throwable) {
            e1.printStackTrace()
        }
    }

    /**
     * Non-empty urls are handed to the app delegate's QR-result handler; null or empty urls are
     * ignored.
     */
    private fun processUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            FrameApp.instance().getUxDelegate().handleQRResult(context, url)
        }
    }

    /**
     * Shows the unrecognized-action alert for motion or content types this fragment does not
     * handle; it does nothing without a context.
     */
    private fun videoActUnResolve() {
        val onError: (Throwable) -> Unit = VideoActUnResolveErrorHandler(this)
        try {
            context?.let { AlertBuilder.showUnrecognizedActionAlert(it) }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    private fun exit() {
        activity?.finish()
    }

    /**
     * Binds one button of a video act to the act's condition and motion types, so each alert or
     * sheet entry can run the same steps.
     */
    internal inner class VideoActButtonClickAction(val condType: Int, val motionType: Int, val btn: VideoActBtn) {

        fun onClick(alert: SweetAlertDialog?) {
            val onError: (Throwable) -> Unit = VideoActButtonClickErrorHandler(this@MediaPlayerFragment)
            try {
                // The dialog is dismissed before the action runs, so an action that opens another
                // alert or finishes the activity starts from a closed dialog.
                alert?.dismiss()
                invoke()
            } catch (e: Throwable) {
                onError(e)
            }
        }

        /**
         * Order matters. The button's content runs first, then playback resumes if Play is set.
         * The act's motion runs only when condType is 2 and the button is a confirm button, so a
         * cancel button in that case never triggers exit or pause.
         */
        fun invoke() {
            btn.ActCont?.let(::processVideoActCont)
            if (btn.Play) {
                processVideoActPropertyResume()
            }
            if (condType == 2 && btn.IsConfirm) {
                processVideoActMotion(motionType)
            }
        }
    }

    override fun processVideoActPropertyPause() {
        try {
            mPlayer.onPause()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun processVideoActPropertyResume() {
        try {
            mPlayer.onResume()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Appends playback state in seconds to a request url, using '&' when the url already has a
     * query and '?' otherwise. For example, "a/b" becomes "a/b?duration=…&totalduration=…", and so
     * on.
     */
    override fun completVideoActRequestUrlPlaceholder(url: String, duration: Long): String {
        var extras = ""

        try {
            val data = activity?.intent?.data
            if (data != null) {
                // Takes the "extraparams" query value from the activity's launch uri and
                // URI-encodes it. If anything in this lookup throws, extras stays empty.
                extras = data.getQueryParameter("extraparams")
                extras = Uri.encode(extras)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return if (url.contains("?")) {
            "$url&duration=$duration&totalduration=$totalDuration&position=$currentPlayPosition&maxposition=$maxPlayPosition&extraparams=$extras"
        } else {
            "$url?duration=$duration&totalduration=$totalDuration&position=$currentPlayPosition&maxposition=$maxPlayPosition&extraparams=$extras"
        }
    }

    /**
     * Registering with the fragment's subscription delegate ties the request's lifetime to this
     * fragment's.
     */
    override fun addVideoActRequestSubscription(subs: Subscription) {
        try {
            subsDelegate.addSubscription(subs)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Motion codes: 0 does nothing, 1 finishes the activity, 2 and 4 resume, 3 pauses, and any
     * other value shows the unrecognized-action alert.
     */
    override fun processVideoActMotion(motionType: Int) {
        val onError: (Throwable) -> Unit = VideoActMotionErrorHandler(this)
        try {
            when (motionType) {
                // no action
                0 -> {
                }
                1 -> exit()
                2, 4 -> {
                    processVideoActPropertyResume()
                }

                3 -> {
                    processVideoActPropertyPause()
                }

                else -> {
                    videoActUnResolve()
                }
            }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    /**
     * Content types: 0 shows Msg in an alert whose confirm button opens Url, 1 shows Msg as an
     * image in a popup, 2 opens Url directly, and others show the unrecognized alert. A null cont
     * does nothing.
     */
    override fun processVideoActCont(cont: VideoActCont?) {
        cont ?: return
        when (cont.ContType) {
            0 -> {
                AlertBuilder.buildAlert(context!!, cont.Msg, null, "确定" to { alert: SweetAlertDialog ->
                    alert.dismiss()
                    processUrl(cont.Url)
                }, null, false, false, true)
            }
            1 -> {
                showImagePopupWindow(cont)
            }
            2 -> {
                processUrl(cont.Url)
            }
            else -> {
                videoActUnResolve()
            }
        }
    }

    /**
     * The popup fills the display and is tied to the player view. Tapping the image dismisses it,
     * and any dismissal, including an outside touch, then opens the content Url.
     */
    private fun showImagePopupWindow(cont: VideoActCont) {
        val view = ImageView(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val width = context!!.resources.displayMetrics.widthPixels
        val height = context!!.resources.displayMetrics.heightPixels

        val popup = PopupWindow(view, width, height, true)
        // Scale type follows the requested orientation: landscape stretches to fill, portrait fits
        // centered, and anything else centers unscaled.
        when(activity!!.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> { view.scaleType = ImageView.ScaleType.FIT_XY}
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> { view.scaleType = ImageView.ScaleType.FIT_CENTER}
            else -> { view.scaleType = ImageView.ScaleType.CENTER}
        }
        view.setOnClickListener {
            val onError: (Throwable) -> Unit = ImagePopupClickErrorHandler(this)
            try {
                popup.dismiss()
            } catch (e: Throwable) {
                onError(e)
            }
        }

        // Msg is used as the image source here, with a loading placeholder shown until it arrives.
        ImageLoader.load(view, R.drawable.ph_img_loading, cont.Msg)
        // A background drawable is set together with the outside-touchable flag, so touches
        // outside the popup close it.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isTouchable = true
        popup.isOutsideTouchable = true
        popup.contentView.isFocusableInTouchMode = true
        popup.contentView.isFocusable = true
        popup.setOnDismissListener {
            val onError: (Throwable) -> Unit = ImagePopupDismissErrorHandler(this)
            try {
                processUrl(cont.Url)
            } catch (e: Throwable) {
                onError(e)
            }
        }
        popup.showAtLocation(mPlayer, Gravity.CENTER,0,0)
    }


    /**
     * Picks the dialog from the button count. One button gives a single-button alert, two give a
     * two-button alert, and zero or three or more fall through to an action sheet.
     */
    override fun renderVideoActStyle(data: VideoAct) {
        val num = data.ActStyle.ActBtns.size
        val title = data.ActStyle.Title
        val msg = data.ActStyle.Msg ?: ""
        when (num) {
            1 -> {
                val btn1 = data.ActStyle.ActBtns[0]
                AlertBuilder.buildAlert(context!!, msg, title, btn1.Title to VideoActSingleButtonAction(VideoActButtonClickAction(data.CondType, data.MotionType, btn1)), null, false, false, true)
            }

            2 -> {
                val btn1 = data.ActStyle.ActBtns[0]
                val btn2 = data.ActStyle.ActBtns[1]
                AlertBuilder.buildAlert(context!!,
                        msg,
                        title,
                        btn1.Title to VideoActFirstButtonAction(VideoActButtonClickAction(data.CondType, data.MotionType, btn1)),
                        btn2.Title to VideoActSecondButtonAction(VideoActButtonClickAction(data.CondType, data.MotionType, btn2)),
                        false,
                        false,
                        true
                )
            }

            else -> {
                alertActionSheet(data)
            }
        }
    }

    private fun alertActionSheet(videoAct: VideoAct) {
        // Buttons are matched back by title, so when titles repeat, the first button with that
        // title always wins.
        val titles = videoAct.ActStyle.ActBtns.map { it.Title }.toTypedArray()
        buildActionSheet(activity!!, *titles) { _, which ->
            val btn = videoAct.ActStyle.ActBtns.firstOrNull { it.Title == titles[which] }
            if (btn != null) {
                // Passing null skips the dialog dismissal, because the action sheet closes itself.
                VideoActButtonClickAction(videoAct.CondType, videoAct.MotionType, btn).onClick(null)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnMediaPlayerActivityFeedbackListener) {
            mMediaPlayerActivityListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mMediaPlayerActivityListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Reverses the JSON written by newInstance(PlayerData).
            mPlayData = toObject(bundle.getString("extra_data"), PlayerData::class.java)
            if (!mPlayData?.extraParams.isNullOrEmpty()) {
                mVideoActPresenter = MediaPlayerVideoActPresenter(this, mPlayData?.extraParams!!)
            }
        } else {
            mPlayData = null
        }
        // Forward seeking is allowed unless the data explicitly disables it, including when no
        // data exists.
        val canForward = mPlayData?.canforward ?: true
        mProcessInterceptListener = MediaProgressInterceptListenerImpl(mCanForword = canForward)


    }


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return mPlayer
    }

    override fun initViews(view: View) {
        // Event 0 is sent to the presenter before playback is started or prepared.
        mVideoActPresenter?.onInterceptActionEvent(0, 0)
        val path = mPlayData?.url
        if (path != null) {
            Log.d("MediaPlayerFragment", "播放地址：" + path)
            // With autoStart, playback begins at the stored position; otherwise the path is only
            // prepared. Without a url nothing is loaded.
            if (mPlayData?.autoStart ?: false) {
                mPlayer.startPlay(path, mPlayData?.position ?: 0)
            } else {
                mPlayer.preparePath(path)
            }
        }
    }

    /**
     * Converts the stored maxPosition (ms) into a per-mille limit for the intercept listener. With
     * 90,000 ms of a 600,000 ms duration, ceil(0.15 * 1000) = 150. It skips when forwarding is
     * allowed or when maxPosition is the -1 "no limit" marker.
     */
    fun onMediaPlayerStart() {
        try {
            if (mPlayData?.canforward?:true) {
                return
            }
            // This local shadows the maxPlayPosition property and holds milliseconds from
            // PlayerData, not seconds.
            val maxPlayPosition = mPlayData?.maxPosition ?: -1
            printDebug("计算播放限制进度 getMaxPosition＝" + maxPlayPosition, TAG)
            if (maxPlayPosition == -1L) {
                return
            }
            printDebug("计算播放限制进度 duration＝" + mPlayer.getDuration(), TAG)
            val progress: Double = Math.ceil(maxPlayPosition.toDouble() * 1.0 / mPlayer.getDuration() * 1000)
            mProcessInterceptListener.limitMax = progress.toInt()
            printDebug("计算播放限制进度 maxProcess＝" + progress, TAG)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Only ticks the presenter while media is playing, passing the current second and the host's
     * continue time, or 0 without a host listener.
     */
    fun doScheduleTaskPerSecond() {
        if (mVideoActPresenter != null) {
            if (isMediaPlaying) {
                val position = currentPlayPosition
                mVideoActPresenter?.doScheduleTaskPerSecond(position, mMediaPlayerActivityListener?.getMediaPlayerContinueTime() ?: 0)
            }
        }
    }

    /**
     * Sends event 1 to the presenter. It returns false when there is no presenter or the presenter
     * throws, so the caller's default back handling applies.
     */
    fun onInterceptBackPressed(): Boolean {
        var ret = false

        try {
            ret = mVideoActPresenter?.onInterceptActionEvent(1, mMediaPlayerActivityListener?.getMediaPlayerContinueTime() ?: 0) ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return ret
    }

    override fun onCompletion() {
        AppUtil.showToast(context, "播放完成")
    }


    /**
     * Pausing the player with the fragment keeps playback from continuing while the fragment is
     * not visible.
     */
    override fun onPause() {
        try {
            super.onPause()
            mPlayer.onPause()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            // Logging maxPlayPosition here requires onCreate to have run; the catch block absorbs
            // the failure otherwise.
            printDebug(
                    "MaxPlayPosition=" + maxPlayPosition,
                    "MediaPlayerFragment"
            )
            printDebug(
                    "CurrentPlayPosition=" + currentPlayPosition,
                    "MediaPlayerFragment"
            )
            super.onDestroy()
            mPlayer.onDestroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Both visibility callbacks only relay to the host activity when one is attached.
     */
    override fun onShown() {
        mMediaPlayerActivityListener?.onMediaControllerShown()
    }

    override fun onHidden() {
        mMediaPlayerActivityListener?.onMediaControllerHidden()
    }

    companion object {
        const val TAG = "MediaPlayerFragment"

        /**
         * Passes position through unchanged, with no limit (-1) and forwarding allowed.
         */
        fun newInstance(path: String, autoStart: Boolean = true, currentPosition: Long = 0): MediaPlayerFragment =
                newInstance(PlayerData(path, autoStart, currentPosition, -1L, true, null))

        /**
         * Takes seconds and stores milliseconds: position 30 becomes 30,000. A maxPosition of -1
         * is kept as the "no limit" marker instead of becoming -1000.
         */
        fun newInstance(
                url: String,
                autoStart: Boolean,
                position: Long,
                maxPosition: Long,
                canforward: Boolean,
                extraParams: List<VideoAct>? = null
        ) = newInstance(PlayerData(url, autoStart, position * 1000, if (maxPosition == -1L) -1L else maxPosition * 1000, canforward, extraParams))

        /**
         * Every overload ends here. The data is serialized to JSON under "extra_data", the key
         * onCreate reads.
         */
        fun newInstance(data: PlayerData): MediaPlayerFragment {

            printDebug(data.toJson(), "MediaPlayerFragment data")
            val fragment = MediaPlayerFragment()
            val bundle = Bundle()
            bundle.putString("extra_data", data.toJson())
            fragment.arguments = bundle
            return fragment
        }
    }


}
