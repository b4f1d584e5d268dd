/*
 * Central place for player setup. buildOptions assembles the AVOptions the player views here use,
 * getMediaPlayerErrorMessage maps error codes to messages, and an extension configures a push
 * StreamingProfile from an AVType. Stream type 0 is on-demand media and 1 is live, matching the
 * constants below.
 */
package ucux.share.base

import com.pili.pldroid.player.AVOptions
import com.qiniu.pili.droid.streaming.StreamingProfile

import ucux.frame.FrameApp
import ucux.live.share.base.BaseLivePushView
import ucux.live.share.base.PlayerHelper

object PlayerManager {
    @JvmOverloads
    fun buildOptions(streamType: Int, codeEc: Int = defaultCodeEc, startPosition: Int = 0): AVOptions {
        val options = AVOptions()
        // 连接超时时间设置（以毫秒为单位）
        options.setInteger("timeout", 10 * 1000)
        options.setInteger("live-streaming", streamType)
        options.setInteger("mediacodec", codeEc) // 解码方式，codec＝AVOptions.MEDIA_CODEC_HW_DECODE，硬解；codec＝AVOptions.MEDIA_CODEC_SW_DECODE，软解；codec＝MEDIA_CODEC_AUTO，硬解优先，失败后自动切换到软解。默认值是：codec＝AVOptions.MEDIA_CODEC_SW_DECODE
        options.setInteger("log-level", if (FrameApp.instance().isDebuggable()) 0 else 5) // 日志级别
        options.setInteger("max-cache-buffer-duration", 4000)
        // 直播流不设置起始位置
        if (streamType != 1 && startPosition > 0) {
            options.setInteger("start-position", startPosition)
        }
        return options
    }

    val defaultCodeEc: Int
        get() = 0

    fun getMediaPlayerErrorMessage(errorCode: Int): String {
        when (errorCode) {
            -3 -> return "网络不稳定，正在重连..."
            -2 -> return "播放失败（OpenFailed）."
            -4 -> return "拖动失败"
            -9527 -> return "播放失败(VERSION_NOT_MATCH)"
            -2008 -> return "播放失败（PlayerDestroyed）"
            -2003 -> return "编码失败"
        }
        // Any code not listed above falls back to the unknown-error message.
        return "未知错误."
    }
}

const val STREAM_TYPE_MEDIA = 0
const val STREAM_TYPE_LIVE = 1
const val AV_PREPARE_TIMEOUT = 10*1000

/**
 * Sets the encoding size level for the AVType, with any type other than FHD or SD using level 3,
 * then applies the matching AV profile. It returns the same profile for chaining.
 */
fun StreamingProfile.setAVType(avType: BaseLivePushView.AVType) :StreamingProfile {
    when (avType){
        BaseLivePushView.AVType.FHD->setEncodingSizeLevel(4)
        BaseLivePushView.AVType.SD->setEncodingSizeLevel(1)
        else-> setEncodingSizeLevel(3)
    }
    setAVProfile(PlayerHelper.createAVProfileByAVType(avType))
    return this
}
