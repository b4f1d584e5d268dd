/*
 * Lets a listener decide on a pause click, where returning true intercepts it.
 */
package ucux.share.mediaplayer

interface OnInterceptPauseClickListener {
    /**
     * @return true:拦截播放点击事件
     */
    fun onInterceptPauseClick(): Boolean
}
