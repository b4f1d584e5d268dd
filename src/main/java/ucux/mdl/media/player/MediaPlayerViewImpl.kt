/*
 * A FrameLayout that implements the full player API by passing each call unchanged to a
 * MediaPlayerView supplied by a subclass. It adds no state or logic of its own, so all behavior,
 * including listener handling and the meaning of display modes, comes from the inner view.
 * Subclasses decide which view backs the layout, usually one they create and add as a child.
 */
package ucux.mdl.media.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import ucux.mdl.media.MediaOptions

abstract class MediaPlayerViewImpl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MediaPlayerView {

    /**
     * Read again on every forwarded call. It must be initialized before any method here runs, and
     * a subclass that sets a backing field in its own init would otherwise give null.
     */
    protected abstract val playerView: MediaPlayerView

    override fun setBufferingIndicator(view: View) {
        playerView.setBufferingIndicator(view)
    }

    override fun setCoverView(view: View) {
        playerView.setCoverView(view)
    }

    override fun setMediaController(mc: MediaController?) {
        playerView.setMediaController(mc)
    }

    override fun setDisplayMode(mode: Int) {
        playerView.setDisplayMode(mode)
    }

    override fun setMediaOptions(mediaOptions: MediaOptions) {
        playerView.setMediaOptions(mediaOptions)
    }

    /**
     * Expression bodies take their return types from playerView's methods.
     */
    override fun getBufferPercentage() = playerView.getBufferPercentage()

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

    override fun getDuration() = playerView.getDuration()

    override fun getCurrentPosition() = playerView.getCurrentPosition()

    /**
     * Position uses Long here, matching MediaPlayerControl.
     */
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

    override fun setOnStartListener(listener: MediaPlayer.OnStartListener?) {
        playerView.setOnStartListener(listener)
    }

    override fun setOnCompleteListener(listener: MediaPlayer.OnCompleteListener?) {
        playerView.setOnCompleteListener(listener)
    }

    override fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) {
        playerView.setOnInfoListener(listener)
    }

}
