package ucux.mdl.media.post.screencast

interface ScreenCastConnectListener {
    /**
     * 连接结果回调
     */
    fun onConnected(device: ScreenCastServiceInfo?, extra: Int)

    /**
     * 断开连接回调
     */
    fun onDisconnect(device: ScreenCastServiceInfo?, extra: Int)

    /**
     * 连接出现错误回调
     * @param code 错误码
     * @param extra 错误码
     */
    fun onConnectError(device: ScreenCastServiceInfo?, code: Int, extra: Int)
}
