/*
 * Single access point for screen casting: it initialises the Lelink backend with the Application,
 * creates a new LelinkScreenCast for each call, and maps numeric connection and player error codes
 * to user-facing Chinese text.
 */
package ucux.mdl.media.post.screencast

import android.app.Application
import android.content.Context

import ucux.mdl.media.post.screencast.impl.LelinkScreenCast

object ScreenCastManager {

    @JvmStatic
    fun init(app: Application) {
        LelinkScreenCast.init(app)
    }

    @JvmStatic
    fun createScreenCast(ctx: Context): ScreenCast {
        return LelinkScreenCast(ctx)
    }

    @JvmStatic
    fun getConnectionErrorMessage(code: Int): String? {
        // Some codes share a text, as 212010 and 212011 both give the connect-failed message; any
        // code not listed falls back to the generic connection-error text.
        return when (code) {
            212012 -> "对方繁忙中"
            212015 -> ""
            212010 -> "连接失败"
            212011 -> "连接失败"
            212014 -> "对方无响应"
            212013 -> "对方已拒绝"
            0 -> "未知错误"
            212000 -> "连接断开"
            else -> "连接异常"
        }
    }

    /**
     * Text for a [PlayerErrorCode] of the cast player.
     */
    @JvmStatic
    fun getPlayerErrorMessage(code: Int): String {
        // Any code other than these five PlayerErrorCode constants gets the generic playback-error
        // text.
        return when (code) {
            PlayerErrorCode.PUSH_ERROR_INIT -> "推送初始化失败"
            PlayerErrorCode.PUSH_ERROR_PLAY -> "推送播放失败"
            PlayerErrorCode.MIRROR_ERROR_INIT -> "镜像初始化失败"
            PlayerErrorCode.MIRROR_ERROR_PREPARE -> "镜像准备失败"
            PlayerErrorCode.MIRROR_ERROR_CODEC -> "镜像编码失败"
            else -> "播放异常"
        }
    }
}
