/*
 * Contract for casting video to a remote device: browse for services, connect to one, play a URL
 * on it, watch player state, then stop and release.
 */
package ucux.mdl.media.post.screencast

interface ScreenCast {
    /**
     * 开始搜索
     */
    fun startBrowse(listener: ScreenCastBrowseListener)

    /**
     * 停止搜索
     */
    fun stopBrowse()

    /**
     * 开始连接
     */
    fun startConnect(info: ScreenCastServiceInfo, listener: ScreenCastConnectListener)

    /**
     * 断开连接
     */
    fun disConnect(info: ScreenCastServiceInfo)

    /**
     * 播放远程链接
     */
    fun startPlayVideo(url: String)

    /**
     * 设置播放器状态变更监听
     */
    fun setPlayerListener(listener: ScreenCastPlayerListener?)

    /**
     * 结束销毁播放器
     */
    fun stop()

    fun release()
}
