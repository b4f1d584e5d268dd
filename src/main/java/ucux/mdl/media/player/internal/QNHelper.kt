/*
 * Converts the app's MediaOptions into the AVOptions map read by the Pili player, writing a key
 * only when the matching has-set flag is true, and maps display mode codes onto the player's
 * values. Both functions are stateless.
 */
package ucux.mdl.media.player.internal

import com.pili.pldroid.player.AVOptions
import ucux.mdl.media.MediaOptions

object QNHelper {

    fun transformMediaOptions(mo: MediaOptions): AVOptions {
        val avOptions = AVOptions()
        if (mo.hasSetMediaCodec) {
            val mediaCodec: Int
            // Codes 0, 1 and 2 pass through unchanged; any other code, for example 7, falls back
            // to 2, which the existing comments call hardware-first.
            when (mo.mediaCodec) {
                0 ->
                    //软解
                    mediaCodec = 0

                1 ->
                    //硬解
                    mediaCodec = 1

                2 ->
                    //硬解优先
                    mediaCodec = 2

                else
                    //硬解优先
                -> mediaCodec = 2
            }
            avOptions.setInteger("mediacodec", mediaCodec)
        }
        if (mo.hasSetLiveStreaming) {
            if (mo.isLiveStreaming) {
                //如果是直播的视频类型，一定要设置为1，普通视频为0
                avOptions.setInteger("live-streaming", 1)
            } else {
                avOptions.setInteger("live-streaming", 0)
            }
        }

        if (mo.hastSetRetryCount) {
            // A retry count of zero or below leaves "open-retry-times" unset in the options.
            if (mo.retryCount > 0) {
                avOptions.setInteger("open-retry-times", mo.retryCount)
            }
        }

        if (mo.hasSetLogLevel) {
            avOptions.setInteger("log-level", mo.logLevel)
        }

        avOptions.setInteger("log-level", 2)

        if (mo.hastSetPrepareTimeout) {
            avOptions.setInteger("timeout", mo.prepareTimeout)
        }
        if (mo.hastSetStartPosition) {
            avOptions.setInteger("start-position", mo.startPosition)
        }
        return avOptions
    }


    /**
     * Modes 0 to 4 are returned as they are; any other value, for example 9, returns defaultValue,
     * which is 1 unless the caller passes another.
     */
    fun transformDisplayMode(mode: Int, defaultValue: Int = 1): Int {
        return when (mode) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> defaultValue
        }
    }
}
