/*
 * Callback for screen-cast browse outcomes: a result list or an error message, either possibly
 * null.
 */
package ucux.mdl.media.post.screencast

interface OnScreenCastBrowseListener {
    fun onBrowseResult(results: List<ScreenCastServiceInfo>?)

    fun onBrowseError(msg: String?)
}
