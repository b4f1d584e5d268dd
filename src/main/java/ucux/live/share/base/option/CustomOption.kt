package ucux.live.share.base.option

import com.qiniu.pili.droid.streaming.StreamingProfile

/**
 * Applies an explicit AV profile built from these fields; encodingSizeLevel is passed to the
 * profile in setup.
 */
class CustomOption : LivePushOption {
    var fps = 30
    var vbps = 800 * 1024
    var abps = 48 * 1024
    var ahz = 44100

    var maxKeyFrameInterval = 60
    var h264 = StreamingProfile.H264Profile.HIGH
    var encodingSizeLevel = 2

    /**
     * Calls the interface default first so stream status and rate-control settings are applied
     * before the AV profile.
     */
    override fun setup(profile: StreamingProfile) {
        super.setup(profile)

        val audioProfile = StreamingProfile.AudioProfile(ahz, abps)
        val videoProfile = StreamingProfile.VideoProfile(fps, vbps, maxKeyFrameInterval, h264)

        val avProfile = StreamingProfile.AVProfile(videoProfile, audioProfile)
        profile.setAVProfile(avProfile)
        profile.setEncodingSizeLevel(encodingSizeLevel)
    }
}
