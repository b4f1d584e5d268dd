/*
 * Wraps the library's texture-view player so that a single QNListenerDelegate is its info and
 * completion listener, registered once in init. The public listener setters only change which
 * callback the delegate calls. For start events the delegate holds mCoverStartListener, which
 * hides the cover view and then forwards to the caller's own start listener.
 */
package ucux.mdl.media.player.internal

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pili.pldroid.player.widget.PLVideoTextureView

import ucux.mdl.media.MediaOptions
import ucux.mdl.media.player.IMediaPlayerView
import ucux.mdl.media.player.MediaController
import ucux.mdl.media.player.MediaPlayer
import ucux.mdl.media.player.MediaPlayerView

/**
 * PLVideoTextureView's playback and source methods satisfy IMediaPlayerView and the controls of
 * MediaPlayerView; options, display mode, controller and listeners are translated to the library's
 * own through QNHelper and QNListenerDelegate.
 */
class QNMediaPlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : PLVideoTextureView(context, attrs, defStyleAttr), IMediaPlayerView, MediaPlayerView {

    private val mListenerDelegate = QNListenerDelegate()

    /**
     * Shown until the first frame renders, then hidden.
     */
    private var mCoverView: View? = null

    /**
     * Fixed start listener given to the delegate: it hides the cover first, then calls the
     * caller's listener, which may be null.
     */
    private val mCoverStartListener = object : MediaPlayer.OnStartListener {
        override fun onMediaPlayerStart() {
            mCoverView?.visibility = View.GONE
            mStartListener?.onMediaPlayerStart()
        }
    }

    private var mStartListener: MediaPlayer.OnStartListener? = null

    /**
     * super is needed because this class overrides setOnInfoListener to store a listener in the
     * delegate; calling the override would make the delegate its own info listener.
     */
    init {
        mListenerDelegate.startListener = mCoverStartListener
        super.setOnInfoListener(mListenerDelegate)
        super.setOnCompletionListener(mListenerDelegate)
    }

    /**
     * The cover shows only if nothing is playing yet; if playback has already begun, the start
     * callback may have passed, so it is hidden at once.
     */
    override fun setCoverView(view: View) {
        mCoverView = view
        view.visibility = if (isPlaying()) View.GONE else View.VISIBLE
    }

    override fun setMediaController(mc: MediaController?) {
        super.setMediaController(mc)
    }

    override fun setDisplayMode(mode: Int) {
        setDisplayAspectRatio(QNHelper.transformDisplayMode(mode))
    }

    override fun setMediaOptions(mediaOptions: MediaOptions) {
        setAVOptions(QNHelper.transformMediaOptions(mediaOptions))
    }

    /**
     * Kept here rather than in the delegate, because the delegate's start slot is taken by
     * mCoverStartListener.
     */
    override fun setOnStartListener(listener: MediaPlayer.OnStartListener?) {
        mStartListener = listener
    }

    override fun setOnCompleteListener(listener: MediaPlayer.OnCompleteListener?) {
        mListenerDelegate.completeListener = listener
    }

    override fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) {
        mListenerDelegate.infoListener = listener
    }
}
