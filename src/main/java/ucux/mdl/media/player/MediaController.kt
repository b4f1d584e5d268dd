/*
 * Extends the player library's IMediaController with a nested control interface that adds
 * stopPlayback, so a controller of this type can be set on the library view directly.
 */
package ucux.mdl.media.player

import com.pili.pldroid.player.IMediaController

/**
 * Playback controls shown over a [MediaPlayer]: the player library's controller contract, so a
 * controller set on the player is handed straight to the library view, which binds itself to it.
 */
interface MediaController : IMediaController {

    /**
     * What the controls drive; adds stopPlayback to the library's control set.
     */
    interface MediaPlayerControl : IMediaController.MediaPlayerControl {
        fun stopPlayback()
    }
}
