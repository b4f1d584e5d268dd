/*
 * Player listener with no-op defaults, so implementers override only the callbacks they need.
 */
package ucux.mdl.media.post.screencast

interface ScreenCastSampleListener : ScreenCastPlayerListener {

    override fun onPlayerStart() = Unit

    override fun onPlayerStop() = Unit

    override fun onPlayerCompletion() = Unit

    override fun onPlayerError(what: Int, extra: Int) = Unit

}
