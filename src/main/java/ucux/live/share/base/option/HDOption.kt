/*
 * Runs the shared interface setup first, then sets video and audio quality to 10 and encoding size
 * level 2.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

class HDOption : LivePushOption {
    override fun setup(profile: StreamingProfile) {
        super.setup(profile)
        profile.setVideoQuality(10)
        profile.setAudioQuality(10)
        profile.setEncodingSizeLevel(2)

    }
}
