/*
 * Hosts a PLVideoTextureView in an inflated layout, along with a state overlay and a loading text,
 * and leaves the player options, error messages and retry handling to subclasses. Construction
 * inflates the layout and then wires an info-listener wrapper, the default error listener and the
 * options onto the player. Start and playing events hide the overlay, and errors show it with a
 * retry message. The IMediaPlayerView methods either forward lifecycle calls and listeners to the
 * player or store callbacks for later. Touches outside the player's on-screen bounds go to an
 * optional blank-area callback.
 */
package ucux.share.base

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView

import halo.common.util.orDefault

import ucux.frame.app.printDebug
import ucux.live.R

abstract class BasePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), IMediaPlayerView {

    /**
     * Assigned once in prepareViews, and every playback call goes through it.
     */
    lateinit var mPlayView: PLVideoTextureView
        private set
    protected lateinit var mStateView: MediaStateView
        private set
    protected lateinit var mLoadingTextView: TextView
        private set

    /**
     * Called on a touch-up outside the player bounds, and its Boolean becomes the result of
     * onTouchEvent.
     */
    protected var mBlankAreaClickCallback: (() -> Boolean)? = null
    /**
     * Runs after the overlay is hidden, when the info wrapper reports a start.
     */
    protected var mCustomStartCallback: (() -> Unit)? = null

    /**
     * Stays registered as the player's info listener, so outer info listeners and the rotate flag
     * are passed into it instead of replacing it.
     */
    internal lateinit var mInfoListenerWrapper: MediaPlayerInfoDelegateListenerImpl
    /**
     * Counts errors with code -3, and nothing here reads or resets it.
     */
    var autoConnectCnt = 0
    /**
     * Declared before the init block so that it is already set when initViews registers it. It
     * returns true at once, and the real handling is posted to the UI thread.
     */
    val mDefaultMediaErrorListener = PLOnErrorListener { errorCode ->
        post {
            try {
                printDebug("播放器播放失败 errorCode=" + errorCode)
                val errorMessage = getMediaDefaultErrorMessage(errorCode)
                // Code -4 restarts playback without showing the overlay. Any other code shows the
                // retry content with the subclass's message, and -3 also increments
                // autoConnectCnt.
                when (errorCode) {
                    -4 -> {
                        //尝试再次播放
                        mPlayView.start()
                    }
                    else -> {
                        mStateView.showRetryContent(errorMessage)
                        if (errorCode == -3) {
                            autoConnectCnt++
                        }
                    }
                }

            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        return@PLOnErrorListener true
    }

    /**
     * Runs inside the base constructor, so a subclass override of initViews executes before that
     * subclass's own property initializers.
     */
    init {
        prepareViews(context)
    }

    protected fun prepareViews(context: Context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
        // child of this frame.
        val layout = layoutInflater.inflate(R.layout.view_base_media_player, this, false)
        addView(layout)
        mLoadingTextView = layout.findViewById(R.id.mc_play_loading_text)
        mPlayView = layout.findViewById(R.id.mc_play_view)
        val loadingView = layout.findViewById<View>(R.id.mc_play_loading_view)
        mPlayView.setBufferingIndicator(loadingView)
        mStateView = layout.findViewById(R.id.mc_state_view)
        initViews()
    }

    protected open fun initViews() {
        mPlayView.setDisplayAspectRatio(1)
        // The wrapper is configured inside with and stored in mInfoListenerWrapper before it is
        // registered on the player.
        with(MediaPlayerInfoDelegateListenerImpl(mPlayView)) {
            setOnMediaPlayerStartListener {
                post {
                    try {
                        mStateView.hide()
                        mCustomStartCallback?.invoke()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }
            setOnMediaPlayerPlayingListener {
                // Checks visibility first, so a post is queued only while the overlay is showing.
                if (mStateView.isVisibility()) {
                    post {
                        try {
                            mStateView.hide()
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                }
            }
            mInfoListenerWrapper = this
        }
        mPlayView.setOnInfoListener(mInfoListenerWrapper)
        mPlayView.setOnErrorListener(mDefaultMediaErrorListener)
        mPlayView.setAVOptions(createDefaultAVOptions())
        // Taps on the overlay's retry control go to the subclass's onRetryClick.
        mStateView.setRetryClickListener(this::onRetryClick)
    }

    protected abstract fun createDefaultAVOptions(): AVOptions
    abstract fun getMediaDefaultErrorMessage(errorCode: Int): String

    /**
     * Sets the click listener on the whole state view, not on its retry control.
     */
    fun setRetryClickListener(click: ((View) -> Unit)?) = mStateView.setOnClickListener(click)
    abstract fun onRetryClick(view: View?)

    //region IMediaPlayerView

    override fun isPlaying(): Boolean {
        return mPlayView.isPlaying
    }

    override fun setOnMediaPlayerInfoListener(listener: PLOnInfoListener) {
        mInfoListenerWrapper.setOnMediaPlayerInfoListener(listener)
    }

    override fun setOnMediaPlayerStartListener(callback: (() -> Unit)?) {
        mCustomStartCallback = callback
    }

    override fun setOnMediaPlayerCompleteListener(listener: PLOnCompletionListener?) {
        mPlayView.setOnCompletionListener(listener)
    }

    override fun setOnMediaPlayerBlankAreaListener(callback: (() -> Boolean)?) {
        mBlankAreaClickCallback = callback
    }

    override fun setAutoFixRotate(auto: Boolean) {
        mInfoListenerWrapper.mAutoFixRotate = auto
    }

    /**
     * Replaces mDefaultMediaErrorListener, so the built-in retry overlay and the -4 restart stop
     * unless the new listener does its own handling.
     */
    override fun setOnMediaPlayerErrorListener(listener: PLOnErrorListener?) {
        mPlayView.setOnErrorListener(listener)
    }

    override fun onPause() {
        mPlayView.pause()
    }

    override fun onResume() {
        mPlayView.start()
    }

    override fun onDestroy() {
        mPlayView.stopPlayback()
    }
    //endregion

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Without a blank-area callback, every touch goes to the default handling.
        mBlankAreaClickCallback?.let { blankClick ->
            val location = IntArray(2)
            mPlayView.getLocationOnScreen(location)
            // The player bounds are in screen coordinates, matching rawX and rawY. For example,
            // with the player at (0,200) and a size of 1080x600, a touch at y=900 counts as
            // outside.
            val rectF = RectF(location[0].toFloat(), location[1].toFloat(),
                    (location[0] + mPlayView.width).toFloat(),
                    (location[1] + mPlayView.height).toFloat())
            // A null event maps to (0,0).
            val x = event?.rawX.orDefault(0f)
            val y = event?.rawY.orDefault(0f)
            if (!rectF.contains(x, y)) {
                // A DOWN outside the player is consumed so that this view receives the matching
                // UP, and an UP outside returns the callback's result.
                if (event?.action == MotionEvent.ACTION_DOWN) return true
                else if (event?.action == MotionEvent.ACTION_UP) {
                    return blankClick()
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
