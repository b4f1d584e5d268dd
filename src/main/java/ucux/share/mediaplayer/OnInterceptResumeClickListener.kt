/*
 * Lets a listener decide on a resume click, where returning true intercepts it.
 */
package ucux.share.mediaplayer

interface OnInterceptResumeClickListener {
    /**
     * @return true:拦截播放点击事件
     */
    fun onInterceptResumeClick(): Boolean
}
