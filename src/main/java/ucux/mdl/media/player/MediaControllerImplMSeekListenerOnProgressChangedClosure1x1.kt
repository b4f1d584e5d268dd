package ucux.mdl.media.player

/**
 * The delayed seek of an instant-seeking drag: seeks the controller's player to the position the
 * bar was dragged to.
 */
class MediaControllerImplMSeekListenerOnProgressChangedClosure1x1 internal constructor(
        val closure: MediaControllerSeekListener, private val newposition: Long) : Runnable {

    override fun run() {
        closure.impl.mPlayer?.seekTo(newposition)
    }
}
