package ucux.mdl.media.player.internal

import android.content.Context
import android.util.AttributeSet

import com.pili.pldroid.player.widget.PLVideoTextureView

import ucux.mdl.media.player.IMediaPlayerView

/**
 * No members of its own: PLVideoTextureView's methods are expected to satisfy IMediaPlayerView.
 */
class QNMediaPlayerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : PLVideoTextureView(context, attrs, defStyleAttr), IMediaPlayerView {

}
