package ucux.mdl.media.player

import android.net.Uri
import android.view.View

import ucux.mdl.media.MediaOptions

/**
 * Playback surface contract: source, display, controller and listener wiring for a video view.
 */
interface MediaPlayer {

    /**
     * Set the view that shows the mCue of buffering video.
     *
     * @param view View that will show the messages of buffering
     */
    fun setBufferingIndicator(view: View)

    /**
     * Set the view that shows the image before a video ready to playing.
     *
     * @param view The view that covers the video to show an image
     */
    fun setCoverView(view: View)

    /**
     * Set the controller to control the video.

     * @param mc Media controller that control the video
     */
    fun setMediaController(mc: MediaController?)
    /**
     * Set the display mode of the video.

     * @param mode A mode value which indicate the layout of video.
     */
    fun setDisplayMode(mode: Int)

    /**
     * Options are applied by the implementing view; MediaOptions content is defined elsewhere.
     */
    fun setMediaOptions(mediaOptions: MediaOptions)

    /**
     * Set the video path to play.

     * @param path The path of video to play.
     */
    fun setVideoPath(path: String?)

    /**
     * Set the video path to play.

     * @param path The path of video to play.
     * @param headers Headers for HTTP(s) streaming.
     */
    fun setVideoPath(path: String?, headers: Map<String, String>?)

    /**
     * Set the Uri of video to play.

     * @param uri The URI to the video
     */
    fun setVideoURI(uri: Uri)

    /**
     * Set the video Uri to play.

     * @param uri The URI of video to play.
     * @param headers Headers for HTTP(s) streaming.
     */
    fun setVideoURI(uri: Uri, headers: Map<String, String>?)


    /**
     * Passing null clears the listener, as each listener setter accepts a nullable value.
     */
    fun setOnStartListener(listener: OnStartListener?)

    fun setOnCompleteListener(listener: OnCompleteListener?)

    fun setOnInfoListener(listener: OnInfoListener?)


    interface OnStartListener {
        fun onMediaPlayerStart()
    }

    interface OnCompleteListener {
        fun onMediaPlayerComplete()
    }

    /**
     * Buffering start and end are reported as separate callbacks, so a buffering indicator can be
     * toggled between them.
     */
    interface OnInfoListener {

        fun onMediaPlayerBufferingEnd()

        fun onMediaPlayerBuffering()

    }

}
