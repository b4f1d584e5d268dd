/*
 * Builds the media player view on top of the Pili-based QNMediaPlayerView: the overridden
 * playerView is created from the context and added in init as a full-size, centred child, so the
 * player fills this frame.
 */
package ucux.mdl.media.player.ux

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import ucux.mdl.media.player.MediaPlayerView
import ucux.mdl.media.player.MediaPlayerViewImpl
import ucux.mdl.media.player.internal.QNMediaPlayerView

class UXMediaPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : MediaPlayerViewImpl(context, attrs, defStyleAttr), MediaPlayerView {
    /**
     * Property initializers run before the init block below, so playerView is already set when it
     * is added.
     */
    override val playerView: QNMediaPlayerView = QNMediaPlayerView(context)

    init {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        playerView.layoutParams = params

        addView(playerView)
    }


}
