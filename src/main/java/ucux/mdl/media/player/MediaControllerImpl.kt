/*
 * A FrameLayout in two modes, chosen by constructor. Inflated from XML, it toggles its own
 * visibility. Built in code, it inflates its controls in setAnchorView and shows them in a
 * PopupWindow. A main-looper Handler drives two messages: SHOW_PROGRESS refreshes the bar and time
 * texts once per second of playback while playing and shown, and FADE_OUT hides the controls after
 * the timeout. Several fields are internal so the package's seek listener and
 * MediaControllerDelayedSeek can reach the controller's state. Controls respond only after both
 * the player and the controls are bound.
 */
package ucux.mdl.media.player

import android.content.Context
import android.graphics.Rect
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.pili.pldroid.player.IMediaController

import ucux.live.R

import java.util.Locale

/**
 * Play/pause button, seek bar and the current and total time over a player. Declared in a layout,
 * the view itself holds the controls (its children) and is shown or hidden in place; created in code,
 * it inflates mdl_media_controller into a popup along the bottom of the anchor view. Hides itself
 * after [sDefaultTimeout] milliseconds.
 */
open class MediaControllerImpl : FrameLayout, MediaController {

    /**
     * The player being controlled; every action returns early while it is null.
     */
    internal var mPlayer: IMediaController.MediaPlayerControl? = null
    private lateinit var mContext: Context
    private var mWindow: PopupWindow? = null
    private var mAnchor: View? = null
    private var mRoot: View? = null
    private var mProgress: ProgressBar? = null
    private var mEndTime: TextView? = null
    internal var mCurrentTime: TextView? = null
    /**
     * The last duration read by setProgress, in milliseconds.
     */
    internal var mDuration: Long = 0
    private var mShowing: Boolean = false
    /**
     * While this is true, setProgress leaves the views alone and the SHOW_PROGRESS loop stops
     * rescheduling.
     */
    internal var mDragging: Boolean = false
    internal var mInstantSeeking = true
    /**
     * True only for the XML constructor. It selects visibility toggling over the popup in show,
     * hide and setAnchorView.
     */
    private var mFromXml = false
    private var mPauseButton: ImageButton? = null
    internal var mAM: AudioManager? = null
    internal var mLastSeekBarRunnable: Runnable? = null
    /**
     * When set, the progress bar is disabled at bind time and setEnabled never enables it again.
     */
    private var mDisableProgress = false

    /** Drawable of the pause button while playing. */
    open val icMcPause: Int
        get() = android.R.drawable.ic_media_pause

    /** Drawable of the pause button while paused. */
    open val icMcPlay: Int
        get() = android.R.drawable.ic_media_play

    /**
     * Bound to the main looper, so hide and the progress updates run on the UI thread whichever
     * thread posts.
     */
    internal val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                FADE_OUT -> hide()
                SHOW_PROGRESS -> {
                    val player = mPlayer ?: return
                    // A paused player ends the loop, and the next show starts it again.
                    if (!player.isPlaying) return
                    val pos = setProgress()
                    if (!mDragging && mShowing) {
                        // Waits until the next whole second of playback; for example, at 12 300 ms
                        // the next update comes after 700 ms, close to 13 000.
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - pos % 1000)
                        updatePausePlay()
                    }
                }
            }
        }
    }

    private val mSeekListener: SeekBar.OnSeekBarChangeListener = MediaControllerSeekListener(this)

    /**
     * From a layout: the controls are this view's own children.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With mRoot set to this, onFinishInflate binds the children once the layout has been
        // inflated.
        mRoot = this
        mFromXml = true
        initController(context)
    }

    /**
     * In code: the controls are inflated into a popup once an anchor view is set.
     */
    constructor(context: Context) : super(context) {
        initController(context)
        // The popup stays empty until setAnchorView gives it content.
        initFloatingWindow()
    }

    /**
     * @param disableProgressBar keep the seek bar disabled, e.g. for a live stream
     */
    constructor(context: Context, disableProgressBar: Boolean) : this(context) {
        // Runs after this(context), but binding happens only in setAnchorView, so the flag is in
        // place by then.
        mDisableProgress = disableProgressBar
    }

    private fun initController(context: Context) {
        mContext = context.applicationContext
        mAM = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only XML controllers have mRoot at this point; code-built ones bind in setAnchorView.
        mRoot?.let { initControllerView(it) }
    }

    private fun initFloatingWindow() {
        mWindow = PopupWindow(mContext).apply {
            // Not focusable, so key events stay with the window underneath.
            isFocusable = false
            setBackgroundDrawable(null)
            isOutsideTouchable = true
            animationStyle = android.R.style.Animation
        }
    }

    /**
     * The view the popup is shown over; without one the controller stays until hidden. A controller
     * from a layout only (re)binds its controls.
     */
    override fun setAnchorView(view: View?) {
        mAnchor = view
        if (mAnchor == null) {
            // This changes the shared companion value, so from then on every controller in the
            // process stays shown until hidden.
            sDefaultTimeout = 0 // show forever
        }
        if (!mFromXml) {
            // Clearing first keeps a second call from inflating another copy of the controls into
            // this view.
            removeAllViews()
            val root = makeControllerView()
            mRoot = root
            mWindow?.contentView = root
            mWindow?.width = LayoutParams.MATCH_PARENT
            mWindow?.height = LayoutParams.WRAP_CONTENT
        }
        mRoot?.let { initControllerView(it) }
    }

    protected open fun makeControllerView(): View {
        // inflate with this as root attaches the layout to this view and returns this view, so
        // mRoot and the popup content are the controller itself.
        return LayoutInflater.from(mContext).inflate(R.layout.mdl_media_controller, this)
    }

    /**
     * Binds the controls found in [v]; any of them may be missing from the layout.
     */
    protected open fun initControllerView(v: View) {
        mPauseButton = v.findViewById<View>(R.id.mc_id_pause) as? ImageButton
        mPauseButton?.let {
            it.requestFocus()
            it.setOnClickListener {
                doPauseResume()
                // Restarting the hide timer keeps the controls up while they are being used.
                show(sDefaultTimeout)
            }
        }

        mProgress = v.findViewById<View>(R.id.mc_id_progress) as? ProgressBar
        mProgress?.let {
            if (it is SeekBar) {
                it.setOnSeekBarChangeListener(mSeekListener)
                it.thumbOffset = 1
            }
            // Progress is kept in thousandths of the duration, and setProgress maps the position
            // into 0..1000.
            it.max = 1000
            it.isEnabled = !mDisableProgress
        }

        mEndTime = v.findViewById<View>(R.id.mc_id_end_time) as? TextView
        mCurrentTime = v.findViewById<View>(R.id.mc_id_current_time) as? TextView
    }

    override fun setMediaPlayer(player: IMediaController.MediaPlayerControl?) {
        mPlayer = player
        updatePausePlay()
    }

    override fun show() {
        show(sDefaultTimeout)
    }

    /**
     * Shows the controls; they hide again after [timeout] milliseconds, or stay when it is 0.
     */
    override fun show(timeout: Int) {
        if (!mShowing) {
            mPauseButton?.requestFocus()
            disableUnsupportedButtons()
            if (mFromXml) {
                visibility = View.VISIBLE
            } else {
                val window = mWindow
                // Without an anchor, the popup is placed against mRoot, and it is shown only once
                // that view has a window token.
                val anchor = mAnchor ?: mRoot
                if (window != null && anchor != null && anchor.windowToken != null) {
                    val location = IntArray(2)
                    anchor.getLocationOnScreen(location)
                    val anchorRect = Rect(location[0], location[1],
                            location[0] + anchor.width, location[1] + anchor.height)
                    // With Gravity.BOTTOM and y set to 0, the popup is placed at the bottom of the
                    // anchor's window, and x is the anchor's left edge on screen.
                    window.showAtLocation(anchor, Gravity.BOTTOM, anchorRect.left, 0)
                }
            }
            mShowing = true
        }
        updatePausePlay()
        // Starts the SHOW_PROGRESS loop, which stops by itself when the player is paused.
        mHandler.sendEmptyMessage(SHOW_PROGRESS)

        // Each show with a timeout replaces any pending hide, so repeated touches extend the time
        // the controls stay up.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT)
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout.toLong())
        }
    }

    override fun isShowing(): Boolean = mShowing

    override fun hide() {
        if (mShowing) {
            try {
                // The progress loop is stopped first so it no longer updates hidden views.
                mHandler.removeMessages(SHOW_PROGRESS)
                if (mFromXml) {
                    visibility = View.GONE
                } else {
                    mWindow?.dismiss()
                }
            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
            }
            mShowing = false
        }
    }

    private fun setProgress(): Long {
        val player = mPlayer
        // Returns 0 without touching the views, so the bar and texts keep showing the dragged
        // position.
        if (player == null || mDragging) return 0

        val position = player.currentPosition
        val duration = player.duration
        mProgress?.let {
            // A duration of 0 or less leaves the bar where it is instead of dividing by zero.
            if (duration > 0) {
                // Example: 30 000 ms of 120 000 ms gives 250 of 1000; multiplying before dividing
                // keeps the precision in Long.
                val pos = 1000L * position / duration
                it.progress = pos.toInt()
            }
            val percent = player.bufferPercentage
            // bufferPercentage runs from 0 to 100 and is scaled to 0..1000, so 45 becomes 450.
            it.secondaryProgress = percent * 10
        }

        mDuration = duration
        mEndTime?.text = generateTime(mDuration)
        mCurrentTime?.text = generateTime(position)
        return position
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any touch on the view shows the controls and consumes the event.
        show(sDefaultTimeout)
        return true
    }

    private fun updatePausePlay() {
        val button = mPauseButton ?: return
        val player = mPlayer ?: return
        button.setImageResource(if (player.isPlaying) icMcPause else icMcPlay)
    }

    private fun doPauseResume() {
        val player = mPlayer ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            player.start()
        }
        updatePausePlay()
    }

    private fun disableUnsupportedButtons() {
        val player = mPlayer ?: return
        // This only ever disables, so a player that can pause again does not get the button
        // re-enabled here.
        if (!player.canPause()) {
            mPauseButton?.isEnabled = false
        }
    }

    override fun setEnabled(enabled: Boolean) {
        mPauseButton?.isEnabled = enabled
        if (!mDisableProgress) {
            mProgress?.isEnabled = enabled
        }
        disableUnsupportedButtons()
        super.setEnabled(enabled)
    }

    companion object {
        internal const val FADE_OUT = 1
        internal const val SHOW_PROGRESS = 2
        internal const val SEEK_TO_POST_DELAY_MILLIS = 200

        /** How long the controls stay, in milliseconds; 0 once shown without an anchor. */
        @JvmStatic
        internal var sDefaultTimeout = 3000

        /**
         * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on.
         */
        @JvmStatic
        internal fun generateTime(position: Long): String {
            // Example: 3 725 000 ms is 3725 s, giving 01:02:05, while 65 000 ms gives 01:05;
            // fractions of a second are dropped.
            val totalSeconds = (position / 1000).toInt()
            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600
            return if (hours > 0) {
                // Locale.US keeps the digits ASCII whatever the device's locale.
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.US, "%02d:%02d", minutes, seconds)
            }
        }
    }
}
