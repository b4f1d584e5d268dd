/*
 * Source-setting contract for a video player: a path or URI, each optionally with request headers.
 */
package ucux.mdl.media.player

import android.net.Uri

/**
 * UX视频播放器
 */
interface IMediaPlayer {

    fun setVideoPath(path: String?)
    fun setVideoPath(path: String?, headers: Map<String, String>?)
    fun setVideoURI(uri: Uri)
    fun setVideoURI(uri: Uri, headers: Map<String, String>?)

}
