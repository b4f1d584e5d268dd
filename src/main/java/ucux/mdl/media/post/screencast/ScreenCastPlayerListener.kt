/*
 * Callbacks for the remote cast player's start, stop, completion and error events.
 */
package ucux.mdl.media.post.screencast

interface ScreenCastPlayerListener {

    fun onPlayerStart()

    fun onPlayerStop()

    fun onPlayerCompletion()

    fun onPlayerError(what: Int, extra: Int)

}
