/*
 * Runs the shared interface setup first, then sets fixed video and audio quality values and
 * encoding size level 4.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

class FHDPlusOption : LivePushOption {
    override fun setup(profile: StreamingProfile) {
        super.setup(profile)
        profile.setVideoQuality(22)
        profile.setAudioQuality(21)
        profile.setEncodingSizeLevel(4)
    }
}
