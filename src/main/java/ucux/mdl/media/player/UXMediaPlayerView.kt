/*
 * FrameLayout holding one QNMediaPlayerView, built with the same context, attributes and style,
 * that forwards every source and playback call to it unchanged, so callers depend only on
 * IMediaPlayerView.
 */
package ucux.mdl.media.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout

import ucux.mdl.media.player.internal.QNMediaPlayerView

class UXMediaPlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), IMediaPlayerView {
    /**
     * Gets the same attrs and defStyleAttr the frame was inflated with.
     */
    private val playerView = QNMediaPlayerView(context, attrs, defStyleAttr)

    /**
     * FrameLayout's default layout params are match_parent in both directions, so the inner player
     * fills the frame.
     */
    init {
        addView(playerView)
    }

    override fun setVideoPath(path: String?) {
        playerView.setVideoPath(path)
    }

    override fun setVideoPath(path: String?, headers: Map<String, String>?) {
        playerView.setVideoPath(path, headers)
    }

    override fun setVideoURI(uri: Uri) {
        playerView.setVideoURI(uri)
    }

    override fun setVideoURI(uri: Uri, headers: Map<String, String>?) {
        playerView.setVideoURI(uri, headers)
    }

    override fun start() {
        playerView.start()
    }

    override fun pause() {
        playerView.pause()
    }

    /**
     * Duration and position are returned exactly as the inner player reports them, with no unit
     * conversion.
     */
    override fun getDuration() = playerView.getDuration()

    override fun getCurrentPosition() = playerView.getCurrentPosition()

    override fun seekTo(pos: Long) {
        playerView.seekTo(pos)
    }

    override fun isPlaying() = playerView.isPlaying()

    override fun canPause() = playerView.canPause()

    override fun canSeekBackward() = playerView.canSeekBackward()

    override fun canSeekForward() = playerView.canSeekForward()

    override fun stopPlayback() {
        playerView.stopPlayback()
    }
}
