/*
 * Shares one lazily created AudioPlayer across the items of a RecyclerView and remembers the
 * addresses of the last play call, so a row can check whether it is the one playing. Control calls
 * are forwarded to that player, and starting another clip stops the current one.
 */
package ucux.app.managers

import android.content.Context
import ucux.mdl.common.downloader.CommonDownloadManager
import ucux.mdl.common.downloader.DownloadListener

/**语音播放器:只控制 Recyclerview 使用的 全局用的换了就断开*/
object RecyclerViewAudioPlayer {
    private val _player: AudioPlayer by lazy {
        AudioPlayer()
    }


    private var remoteUrlCache: String? = null
    private var localUrlCache: String? = null


    /**
     * 清除listener
     */
    @JvmStatic
    fun unregisterListener() {
        _player.unregisterListener()
    }

    /***
     * 终止
     */
    @JvmStatic
    fun release() {
        _player.release()
    }

    /***
     * 暂停
     */
    @JvmStatic
    fun pause() {
        _player.pause()
    }

    /***
     * 停止
     */
    @JvmStatic
    fun stop() {
        _player.stop()
    }

    /**
     * 判断是否正在播放,但有可能没有播当前的
     */
    @JvmStatic
    fun isPlaying(localUrl: String?, remoteUrl: String?): Boolean {
        if (_player.isPlaying) {
            // When the row has a remote address, only that is compared; the local cache matters
            // only for rows with no remote address.
            return if (remoteUrl.isNullOrEmpty().not()) { //优先考虑远程地址
                remoteUrl == remoteUrlCache
            } else {
                localUrlCache == localUrl
            }
        }


        return false
    }

    /**进入下载判断,但有可能是其他的在下载*/
    @JvmStatic
    fun isDownloading(remoteUrl: String): Boolean {
        return CommonDownloadManager.getInstance().isDownloading(remoteUrl)
    }

    @JvmStatic
    fun play(ctx: Context, localUrl: String?, remoteUrl: String?,
             callback: AudioPlayer.AudioPlayerListener, downloadListener: DownloadListener? = null) {

        localUrlCache = localUrl
        remoteUrlCache = remoteUrl
        // Passes the application context so that the shared player holds no screen-scoped context.
        _player.play(ctx.applicationContext, localUrl, remoteUrl, callback, downloadListener)
    }
}
