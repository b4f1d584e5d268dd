/*
 * Callback for hiding or showing a full-screen player view.
 */
package ucux.mdl.media.player

import android.view.View

interface MediaPlayerClient {
    fun onHideFullScreenPlayerView()

    /**
     * @use 由来显示或者全屏item播放
     */
    fun onShowFullScreenPlayerView(view: View)
}
