/*
 * Runs the shared interface setup first, then sets video and audio quality to 20 and encoding size
 * level 3.
 */
package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

class HDPlusOption : LivePushOption {
    override fun setup(profile: StreamingProfile) {
        super.setup(profile)
        profile.setVideoQuality(20)
        profile.setAudioQuality(20)
        profile.setEncodingSizeLevel(3)
    }
}
