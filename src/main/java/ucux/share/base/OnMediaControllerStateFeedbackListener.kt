package ucux.share.base

/**
 * 播放控制器状态回调
 */
interface OnMediaControllerStateFeedbackListener {
    /**
     * 播放控制器显示出来
     */
    fun onMediaControllerShown()

    /**
     * 播放控制器隐藏了
     */
    fun onMediaControllerHidden()
}
