/*
 * Fragment that inflates its layout and places a single lazily built UXMediaPlayerView into the
 * playerLayout frame.
 */
package ucux.mdl.media.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import ucux.core.ui.base.BaseFragment
import ucux.live.R

/**
 * 播放器Fragment
 */
class UXMediaPlayerFragment : BaseFragment() {

    private val playerView by lazy { UXMediaPlayerView(requireContext()) }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mdl_media_ux_media_player_fragment, container, false)
    }

    /**
     * The lazy view outlives each content view, so it is detached from any old parent first;
     * addView throws if the child still has one.
     */
    override fun initViews(view: View) {
        (playerView.parent as? ViewGroup)?.removeView(playerView)
        view.findViewById<FrameLayout>(R.id.playerLayout).addView(playerView)
    }

}
