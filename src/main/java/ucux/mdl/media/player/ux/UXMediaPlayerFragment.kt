/*
 * Plays a resource id in a UXMediaPlayerView, driven by the activity-scoped
 * UxMediaPlayerViewModel. initViews asks the view model for play info, and when
 * onPlayDataResultEvent delivers a model the fragment sets options, starts playback and begins
 * usage statistics. Fullscreen detaches the mediaPlayer view and posts it through
 * onShowFullScreenViewEvent; onHideFullScreenViewEvent puts it back into playerContainer. The
 * statistics object reads position, duration and playing state back through the Interaction
 * methods, with times in seconds.
 */
package ucux.mdl.media.player.ux

import android.arch.lifecycle.Observer
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import halo.common.util.orDefault
import ucux.core.app.CoreApp
import ucux.core.ui.base.BaseFragment
import ucux.live.R
import ucux.live.bean.temp.MediaPlayModel
import ucux.mdl.media.MediaOptions
import ucux.mdl.media.player.MediaController
import ucux.mdl.media.player.MediaPlayerView

open class UXMediaPlayerFragment : BaseFragment(), UxMediaPlayerUsageStatistics.Interaction {

    /**
     * Sent as extraResult with the first play info request; only its value at the time initViews
     * runs is used.
     */
    protected var extraForInitPlay: Any? = null

    lateinit var playerView: UXMediaPlayerView
        private set

    /**
     * The root of the player UI, moved between playerContainer and whatever view receives
     * onShowFullScreenViewEvent.
     */
    private lateinit var mediaPlayer: View
    private lateinit var playerContainer: ViewGroup

    protected var mCurrentPlayDataUrl: String? = null

    companion object {
        private const val EXTRA_RES_ID = "EXTRA_RES_ID"

        @JvmStatic
        fun newInstance(resId: String): UXMediaPlayerFragment {
            val fragment = UXMediaPlayerFragment()
            fragment.arguments = newArgs(resId)
            return fragment
        }

        @JvmStatic
        fun newArgs(resId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(EXTRA_RES_ID, resId)
            return bundle
        }
    }

    /**
     * Looked up through getActivityViewModel on each access rather than cached in a field.
     */
    protected val activityViewModel: UxMediaPlayerViewModel
        get() = getActivityViewModel(UxMediaPlayerViewModel::class.java)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mdl_media_ux_media_player_fragment, container, false)
    }

    /**
     * Runs once in initViews before the first play request; the default sets display mode 1.
     */
    protected open fun initPlayerView(player: MediaPlayerView) {
        player.setDisplayMode(1)
    }

    /**
     * The order matters: playerView and mStatistics must be assigned before resetPlayResId,
     * because it stops playback on playerView and the play result later calls
     * mStatistics.startStatistics.
     */
    override fun initViews(view: View) {
        mediaPlayer = view.findViewById(R.id.mp_id_media_player)
        playerContainer = view.findViewById(R.id.mp_id_player_container_view)
        playerView = view.findViewById(R.id.mp_id_player_view)
        playerView.setMediaController(view.findViewById<View>(R.id.mp_id_media_controller) as? MediaController)
        initPlayerView(playerView)

        initViewModel()
        val resId: String = getExtraString(EXTRA_RES_ID, "")!!
        mStatistics = UxMediaPlayerUsageStatistics(this)
        resetPlayResId(resId, extraForInitPlay)
    }

    protected open fun initViewModel() {
        // Removing each observer before observing again stops it from being registered twice if
        // initViewModel runs more than once.
        activityViewModel.onHideFullScreenViewEvent.removeObserver(hideFullScreenViewObserver)
        activityViewModel.onHideFullScreenViewEvent.observe(this@UXMediaPlayerFragment, hideFullScreenViewObserver)

        activityViewModel.onPlayDataResultEvent.removeObserver(playDataResultObserver)
        activityViewModel.onPlayDataResultEvent.observe(this@UXMediaPlayerFragment, playDataResultObserver)
    }

    /**
     * Nothing happens when the fragment has no context or the pair is null. Exceptions from
     * tryStartPlay, such as a missing URL, are shown through alertException.
     */
    private val playDataResultObserver = object : Observer<Pair<MediaPlayModel?, Any?>> {
        override fun onChanged(data: Pair<MediaPlayModel?, Any?>?) {
            context?.let { c ->
                if (data != null) {
                    try {
                        @Suppress("UNCHECKED_CAST") tryStartPlay(data as Pair<MediaPlayModel, Any>)
                    } catch (e: Exception) {
                        CoreApp.instance().funcDelegate.alertException(c, e)
                    }
                }
            }
        }
    }

    protected open fun tryStartPlay(data: Pair<MediaPlayModel, Any>) {
        // A missing model or an empty URL throws; playDataResultObserver catches the exception and
        // shows it.
        if (data.first == null || data.first?.url.isNullOrEmpty()) {
            throw RuntimeException("播放资源不存在.")
        }
        val playModel = data.first!!
        mCurrentPlayDataUrl = playModel.url ?: ""

        // The model position is scaled by 1000 for the player, so 12.5 becomes a start position of
        // 12500.
        playerView.setMediaOptions(MediaOptions.newDefaultPlayerAVOptions((playModel.position.orDefault() * 1000).toInt()))
        playerView.setVideoPath(playModel.url ?: "")
        playerView.start()
        mStatistics.startStatistics(playModel.id.toString(),
                playModel.position.orDefault(),
                playModel.maxPosition.orDefault())
    }

    private val hideFullScreenViewObserver = object : Observer<Any> {
        override fun onChanged(data: Any?) {
            context?.let { c ->
                try {
                    // If the view already sits in playerContainer, nothing changes. Otherwise it
                    // is detached from its current parent and inserted at index 0, so it is drawn
                    // beneath the container's other children.
                    val p = mediaPlayer.parent
                    if (p != playerContainer) {
                        if (p is ViewGroup) {
                            p.removeView(mediaPlayer)
                        }
                        playerContainer.addView(mediaPlayer, 0)
                    }
                } catch (e: Exception) {
                    CoreApp.instance().funcDelegate.alertException(c, e)
                }
            }
        }
    }

    //    查询
    fun startPlayByResId(resId: String, extraResult: Any?) {
        // Replaces the stored id so the arguments hold the latest resource; when arguments are
        // null, only the request is made.
        arguments?.putString(EXTRA_RES_ID, resId)
        resetPlayResId(resId, extraResult)
    }

    //    查询
    private fun resetPlayResId(resId: String, extraResult: Any? = null) {
        // Stops the current video before new play info is requested, so the old stream does not
        // keep playing while the next one loads.
        playerView.stopPlayback()
        activityViewModel.requestPlayInfo(resId, extraResult)
    }

    fun togglePlayerOrientation() {
        val p = mediaPlayer.parent
        // Inside playerContainer means portrait: the view is detached, the screen turns landscape
        // and the view is handed out through onShowFullScreenViewEvent. The other branch turns the
        // screen portrait and relies on hideFullScreenViewObserver to reattach the view.
        if (p == playerContainer) {
            (p as ViewGroup).removeView(mediaPlayer)
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activityViewModel.onShowFullScreenViewEvent.postValue(mediaPlayer)
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activityViewModel.onHideFullScreenViewEvent.postValue(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lateinit fields are unset if initViews never ran; the exception from reading them is
        // caught here.
        try {
            stopStatistics()
            playerView.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun stopStatistics() {
        mStatistics.onDestroy()
    }

    /**
     * Created in initViews; reading it before then throws.
     */
    private lateinit var mStatistics: UxMediaPlayerUsageStatistics

    override fun getMediaPlayerCurrentPosition(): Long {
        // Integer division turns the player's value into whole seconds, so 65432 becomes 65.
        return playerView.currentPosition / 1000
    }

    override fun getMediaPlayerDuration(): Long {
        return playerView.duration / 1000
    }

    override fun isMediaPlayerPlaying(): Boolean {
        return playerView.isPlaying
    }


}
