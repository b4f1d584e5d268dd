/*
 * Shows a cover image and a play button until start is called. start creates the engine's video
 * view once, inside BelmerexMgr.onEngineInitRun, and feeds it the stored ids and source on every
 * call. The view also moves itself between its portrait parent and an optional landscape group
 * when the orientation changes. A rotate request from the video view toggles the activity's
 * requested orientation.
 */
package ucux.mdl.belmerex.ui.share.player

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.belmerex.api.player.widget.media.BelmerexVideoView
import ucux.core.integration.imageloader.v2.ImageLoader
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.belmerex.integration.BelmerexMgr

/**
 * The module's player: a cover image with a play button; playing goes through the engine's
 * BelmerexVideoView, which is created on the first start, once the engine is initialised.
 */
class SwsPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), BelmerexVideoView.OnRotate {

    private val coverImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val playButton = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    /**
     * Null until the first start in which the engine returns a view; later starts reuse it.
     */
    private var videoView: BelmerexVideoView? = null
    /**
     * swlId, localId and dataSource are only stored here; they reach the player on the next start,
     * so setting them after playback began has no effect until then.
     */
    private var swlId = ""
    private var localId = ""
    private var dataSource = ""
    /**
     * Set by setLandscapeParentGroup; while null, orientation changes leave the view where it is.
     */
    private var landscapeGroup: ViewGroup? = null
    /**
     * Remembered on the move into landscape, so the view can be put back into the same parent on
     * return to portrait.
     */
    private var portraitParent: ViewGroup? = null

    init {
        // The cover is added first and the button second, so the button is drawn above the cover;
        // the video view added later covers both.
        addView(coverImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setSwlId(id: String) {
        swlId = id
    }

    fun setLocalId(id: String) {
        localId = id
    }

    fun setDataSource(path: String) {
        dataSource = path
    }

    @JvmOverloads
    fun showCoverImage(url: String?, placeholder: Int = ImageLoader.DEFAULT_IMAGE_RES) {
        coverImage.visibility = VISIBLE
        coverImage.loadImageUrl(url, placeholder)
    }

    fun setCoverImage(url: String?, placeholder: Int) {
        coverImage.loadImageUrl(url, placeholder)
    }

    fun hidePlayButton() {
        playButton.visibility = GONE
    }

    fun setStartButtonClick(action: () -> Unit) {
        // Setting an action also makes the button visible again after hidePlayButton.
        playButton.visibility = VISIBLE
        playButton.setOnClickListener(SwsPlayerViewClickListener { action() })
    }

    /**
     * The group the player moves into in landscape (full screen); it is hidden in portrait when
     * hideInPortrait is true.
     */
    fun setLandscapeParentGroup(group: ViewGroup, hideInPortrait: Boolean) {
        landscapeGroup = group
        // Only hidden here; it becomes visible when the view moves into it in landscape.
        if (hideInPortrait) group.visibility = GONE
    }

    fun resizeRadioLayout() {
        toRadioFullScreen()
    }

    fun start() {
        BelmerexMgr.onEngineInitRun(BelmerexMgr.createInvokeEngineMethodCallBack()) {
            // First start: the engine creates a view, which is wired for rotation and added full
            // size. Later starts reuse it. If no engine or view is available, the block returns
            // and the cover and button stay visible.
            val player = videoView ?: BelmerexMgr.getEngine()?.createVideoView(context)?.also {
                it.setOnRotate(this)
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                videoView = it
            } ?: return@onEngineInitRun
            // Re-applied on every start, so values changed between calls take effect when playback
            // restarts.
            player.setLocalId(localId)
            player.setSwlId(swlId)
            player.setDataSource(dataSource)
            // The cover and button are hidden only once a player exists and has its source.
            coverImage.visibility = GONE
            playButton.visibility = GONE
            player.start()
        }
    }

    fun onPause() {
        videoView?.pause()
    }

    fun onDestroy() {
        videoView?.release()
    }

    override fun OnRotate() {
        // Does nothing when the context is not an Activity. Otherwise a landscape configuration
        // requests portrait and anything else requests landscape.
        val activity = context as? Activity ?: return
        activity.requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Android calls this on views only when the hosting activity handles orientation changes
     * itself instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val group = landscapeGroup ?: return
        val parent = parent as? ViewGroup ?: return
        // Example: in portrait the parent is P and the group is G. Turning to landscape moves the
        // view to index 0 of G and shows G. Turning back moves it to index 0 of P, so its old
        // position inside P is kept only if it was the first child.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE && parent != group) {
            portraitParent = parent
            parent.removeView(this)
            group.addView(this, 0)
            group.visibility = VISIBLE
            toFullScreen()
        } else if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT && parent == group) {
            group.removeView(this)
            group.visibility = GONE
            portraitParent?.addView(this, 0)
            toRadioFullScreen()
        }
    }
}
