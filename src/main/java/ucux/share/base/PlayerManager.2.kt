package ucux.share.base

import com.qiniu.pili.droid.streaming.StreamingProfile
import ucux.live.share.base.BaseLivePushView
import ucux.live.share.base.PlayerHelper

const val STREAM_TYPE_MEDIA = 0
const val STREAM_TYPE_LIVE = 1
const val AV_PREPARE_TIMEOUT = 10*1000

/**
 * Maps the AV type to an encoding size level: FHD uses 4, SD uses 1, and every other type falls
 * back to 3. Returns this so calls can be chained.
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
