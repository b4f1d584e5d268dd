/*
 * Receives the outcome of a device search: a possibly null result list or an error message.
 */
package ucux.mdl.media.post.screencast

interface ScreenCastBrowseListener {

    /**
     * 搜索结果回调
     */
    fun onBrowseResult(results : List<ScreenCastServiceInfo>?)

    fun onBrowseError(msg : String?)
}
