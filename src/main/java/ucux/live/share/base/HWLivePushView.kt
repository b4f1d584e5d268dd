/*
 * A BaseLivePushView whose only change is its default codec: hardware video with hardware audio
 * encoding. JvmOverloads generates the one-, two- and three-argument constructors used by XML
 * inflation and code.
 */
package ucux.live.share.base

import android.content.Context
import android.util.AttributeSet
import com.qiniu.pili.droid.streaming.AVCodecType

class HWLivePushView : ucux.live.share.base.BaseLivePushView {

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    override fun getDefaultAVCodecType(): AVCodecType = AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC

}
