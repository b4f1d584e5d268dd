/*
 * Defines the option type whose setup writes push settings into a StreamingProfile, plus factories
 * for preset options. Every implementation here calls this default setup through super before its
 * own settings. The custom factories change only some CustomOption fields, so sample rate and key
 * frame interval keep its defaults of 44100 and 60.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

interface LivePushOption {


    /**
     * Sets the stream status config and quality-priority rate control; an override that skips
     * super loses both.
     */
    fun setup(profile: StreamingProfile) {
        profile.setStreamStatusConfig(StreamingProfile.StreamStatusConfig(5))
        profile.setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
    }

    companion object {

        /**
         * Returns the fixed-quality HDOption rather than a CustomOption.
         */
        fun createDefaultOption(): LivePushOption {
            return HDOption()
        }

        /**
         * Video is 264 * 1024 = 270336 bps at 15 fps with the baseline H.264 profile.
         */
        fun createCustomSDOption(): CustomOption {
            val option = CustomOption()
            option.encodingSizeLevel = 1
            option.vbps = 264 * 1024
            option.fps = 15
            option.abps = 24 * 1024
            option.h264 = StreamingProfile.H264Profile.BASELINE

            return option
        }

        fun createCustomHDOption(): LivePushOption {
            val option = CustomOption()
            option.encodingSizeLevel = 2
            option.vbps = 512 * 1024
            option.fps = 24
            option.abps = 32 * 1024
            option.h264 = StreamingProfile.H264Profile.MAIN

            return option
        }

        /**
         * This preset and the FHD plus one both use encoding size level 4 and differ in bitrates,
         * frame rate and H.264 profile.
         */
        fun createCustomHDPlusOption(): LivePushOption {
            val option = CustomOption()
            option.encodingSizeLevel = 4
            option.vbps = 1200 * 1024
            option.fps = 24
            option.abps = 96 * 1024
            option.h264 = StreamingProfile.H264Profile.MAIN

            return option
        }

        fun createCustomFHDPlusOption(): LivePushOption {
            val option = CustomOption()
            option.encodingSizeLevel = 4
            option.vbps = 2000 * 1024
            option.fps = 30
            option.abps = 128 * 1024
            option.h264 = StreamingProfile.H264Profile.HIGH

            return option
        }
    }
}
