/*
 * Maps a player error code to a message for the user, with one function per kind of play. Each
 * function checks its own special codes first and passes every other code, unchanged, to
 * PlayerManager.getMediaPlayerErrorMessage, so a message added there reaches all three kinds.
 */
package ucux.live.biz

import ucux.share.base.PlayerManager

/**
 * Texts shown for player errors (PLOnErrorListener codes); each kind of play words the codes that
 * mean something special for it and leaves the rest to the player's common messages.
 */
object LiveBiz {

    /**
     * Only these two codes get wording of their own; any other code falls through to the shared
     * messages.
     */
    private const val ERROR_CODE_OPEN_FAILED = -2
    private const val ERROR_CODE_IO_ERROR = -3

    /**
     * A live stream that cannot be opened has usually not started yet or has ended.
     */
    fun getLivePlayErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            ERROR_CODE_OPEN_FAILED -> "直播未开始或已结束，请稍后重试"
            ERROR_CODE_IO_ERROR -> "网络不稳定，直播连接中断"
            else -> PlayerManager.getMediaPlayerErrorMessage(errorCode)
        }
    }

    /**
     * A camera stream that cannot be opened usually means the device is offline.
     */
    fun getMonitorPlayErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            ERROR_CODE_OPEN_FAILED -> "监控画面无法打开，请检查设备是否在线"
            ERROR_CODE_IO_ERROR -> "网络不稳定，监控连接中断"
            else -> PlayerManager.getMediaPlayerErrorMessage(errorCode)
        }
    }

    /**
     * Video play words only the open failure; an I/O error (-3) falls through to the shared
     * message.
     */
    fun getVideoPlayErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            ERROR_CODE_OPEN_FAILED -> "视频打开失败，请稍后重试"
            else -> PlayerManager.getMediaPlayerErrorMessage(errorCode)
        }
    }
}
