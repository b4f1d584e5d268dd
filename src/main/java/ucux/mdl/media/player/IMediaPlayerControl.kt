/*
 * Playback control contract: start, pause, seek by a Long position, query duration and state, and
 * stop.
 */
package ucux.mdl.media.player

/**
 * UX视频播放器控制
 */
interface IMediaPlayerControl {

    fun start()
    fun pause()
    fun getDuration(): Long
    fun getCurrentPosition(): Long
    fun seekTo(pos: Long)
    fun isPlaying(): Boolean
    fun canPause(): Boolean
    fun canSeekBackward(): Boolean
    fun canSeekForward(): Boolean
    fun stopPlayback()

}
