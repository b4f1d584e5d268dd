/*
 * Shares one AudioPlayer across the process and remembers the URLs of the last play call, so
 * callers can check whether a given clip is the one playing and toggle it with playOrStop.
 */
package ucux.app.media.audio

import android.content.Context

import ucux.mdl.common.downloader.CommonDownloadManager
import ucux.mdl.common.downloader.DownloadListener

object AudioPlayerHelper {

    /**
     * The player is created on first use and shared by every caller.
     */
    private val _player: AudioPlayer by lazy { AudioPlayer() }

    /**
     * Both caches change only in play() and are never cleared by stop or release.
     */
    private var localUrlCache : String? = null

    private var remoteUrlCache : String? = null

    @JvmStatic
    fun unregisterListener() {
        _player.unregisterListener()
    }

    @JvmStatic
    fun release() {
        _player.release()
    }

    @JvmStatic
    fun pause() {
        _player.pause()
    }

    @JvmStatic
    fun stop() {
        _player.stop()
    }

    @JvmStatic
    fun isPlaying(localUrl: String?, remoteUrl: String?) : Boolean {
        // A non-empty remoteUrl is matched on remote only, e.g. the same remote URL with a
        // different local path still counts as playing. Otherwise the local paths are compared.
        return _player.isPlaying
                && if(!remoteUrl.isNullOrEmpty()) remoteUrl == remoteUrlCache
                  else localUrlCache == localUrl
    }

    @JvmStatic
    fun isDownloading(remoteUrl: String) : Boolean {
        return CommonDownloadManager.getInstance().isDownloading(remoteUrl)
    }

    @JvmOverloads
    @JvmStatic
    fun play(ctx: Context, localUrl: String?, remoteUrl: String?, callback: AudioPlayer.AudioPlayerListener, downloadListener: DownloadListener? = null) {
        AudioPlayerHelper.localUrlCache = localUrl
        AudioPlayerHelper.remoteUrlCache = remoteUrl
        // The application context is passed so the player's soft reference never holds an
        // Activity.
        _player.play(ctx.applicationContext, localUrl, remoteUrl, callback, downloadListener)
    }

    @JvmOverloads
    @JvmStatic
    fun playOrStop(ctx: Context, localUrl: String?, remoteUrl: String?, callback: AudioPlayer.AudioPlayerListener, downloadListener: DownloadListener? = null) {
        // If this clip is playing it stops; otherwise it starts, which also stops any other clip
        // first.
        if(isPlaying(localUrl, remoteUrl)) stop()
        else  play(ctx, localUrl, remoteUrl, callback, downloadListener)
    }
}
