/*
 * A Runnable holding one target position; when run, it seeks the player the listener's controller
 * holds at that moment, and does nothing if there is none.
 */
package ucux.mdl.media.player

/**
 * The delayed seek of an instant-seeking drag: seeks the controller's player to the position the
 * bar was dragged to.
 */
class MediaControllerDelayedSeek internal constructor(
        val seekListener: MediaControllerSeekListener, private val newposition: Long) : Runnable {

    override fun run() {
        seekListener.impl.mPlayer?.seekTo(newposition)
    }
}
