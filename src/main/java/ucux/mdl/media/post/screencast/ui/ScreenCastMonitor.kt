/*
 * Reports that a screen-cast post succeeded, or that it failed with two integer codes.
 */
package ucux.mdl.media.post.screencast.ui

interface ScreenCastMonitor {
    fun onScreenCastPostSuccess()

    fun onScreenCastPostError(what: Int, extra: Int)
}
