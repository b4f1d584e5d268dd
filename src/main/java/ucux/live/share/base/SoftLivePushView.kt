/*
 * A BaseLivePushView whose default codec is software encoding for both video and audio. Its
 * constructors only forward to the base class, with JvmOverloads filling in the shorter forms.
 */
package ucux.live.share.base

import android.content.Context
import android.util.AttributeSet
import com.qiniu.pili.droid.streaming.AVCodecType

class SoftLivePushView : BaseLivePushView {

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    override fun getDefaultAVCodecType(): AVCodecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC

}
