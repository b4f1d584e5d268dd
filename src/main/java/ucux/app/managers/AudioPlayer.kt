/*
 * Plays one voice clip at a time with a MediaPlayer that is created lazily. The clip comes from
 * the local file when that file exists; otherwise the remote address is first downloaded to a
 * local path through CommonDownloadManager. play always stops the previous clip, records the
 * addresses and listeners, then goes either straight to playImpl or to startDownload, whose
 * completion callback calls playImpl. playImpl switches AudioManager routing and saves the earlier
 * mode once; restoreAudioMode puts it back on stop or release. The MediaPlayer's own completion
 * and error callbacks both lead into stop.
 */
package ucux.app.managers

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import ucux.app.R
import ucux.app.utils.NetworkUtil
import ucux.core.util.ExceptionUtil
import ucux.core.util.PathUtil
import ucux.mdl.common.downloader.CommonDownloadManager
import ucux.mdl.common.downloader.DownloadListener
import java.io.File
import java.lang.ref.SoftReference

class AudioPlayer {

    /**
     * Created on the first playImpl and reused after that; stop only resets it, and only release
     * sets it back to null.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**是否正在播放*/
    private var _isPlaying = false
    /**
     * True from a successful start until stop, pause, release or a player error; a clip that is
     * still downloading counts as not playing.
     */
    val isPlaying: Boolean
        get() = _isPlaying
    /**
     * Set only when pause actually paused a running player, and resume needs it to restart;
     * resume, stop and release clear it.
     */
    private var _isPause = false

    private var _playerListener: AudioPlayerListener? = null
    private var _downloadListener: DownloadListener? = null

    /**
     * When the soft reference is cleared, getCtx returns null, playImpl does nothing and getString
     * yields an empty string.
     */
    private var ctxRef: SoftReference<Context>? = null
    private fun getCtx(): Context? = ctxRef?.get()

    private var localUrl: String? = null
    private var remoteUrl: String? = null
    /**
     * AudioManager mode from before this player first changed routing; null means nothing is
     * saved, so restoreAudioMode does nothing.
     */
    private var savedAudioMode: Int? = null
    private var savedSpeakerphoneOn: Boolean = false


    @JvmOverloads
    fun play(context: Context,
             localUrl: String?,
             remoteUrl: String?,
             listener: AudioPlayerListener? = null, downloadListener: DownloadListener? = null) {
        ctxRef = SoftReference(context)
        // stop runs before the new listener is stored, so the previous caller's listener receives
        // onPlayStop.
        stop()

        this.localUrl = localUrl
        this.remoteUrl = remoteUrl
        set_playerListener(listener)
        set_downloadListener(downloadListener)
        when {
            // For example, a non-empty localUrl whose file is missing falls through to the remote
            // branch and downloads; with neither address usable, nothing happens and no callback
            // fires.
            localUrl.isNullOrEmpty().not() && File(localUrl).exists() -> playImpl(localUrl!!)
            remoteUrl.isNullOrEmpty().not() -> startDownload()
            else -> {
            }
        }
    }

    fun stop() {
        mediaPlayer?.let { player ->
            if (player.isPlaying) player.stop()
            // reset returns the player to idle so that playImpl can set a new data source on it.
            player.reset()
        }
        restoreAudioMode()

        _isPlaying = false
        _isPause = false
        get_playerListener()?.onPlayStop()
    }

    fun pause() {
        mediaPlayer?.let { player ->
            if (player.isPlaying) {
                player.pause()
                _isPause = true
            }
        }
        // The flag is cleared and onPlayStop fires even when nothing was playing.
        _isPlaying = false
        get_playerListener()?.onPlayStop()
    }

    fun resume() {
        mediaPlayer?.let { player ->
            if (player.isPlaying.not() && _isPause) {
                player.start()
                _isPlaying = true
                get_playerListener()?.onPlayStart()
            }
        }
        // Cleared whether or not playback restarted, so a second resume does nothing.
        _isPause = false
    }

    fun release() {
        mediaPlayer?.let { player ->
            if (player.isPlaying) player.stop()
            player.release()

        }
        restoreAudioMode()
        // Dropping the released player makes the next playImpl create a fresh one with both
        // listeners attached.
        mediaPlayer = null
        _isPlaying = false
        _isPause = false
        get_playerListener()?.onPlayStop()
        // The listener is cleared only after it has received onPlayStop.
        set_playerListener(null)
    }

    private fun playImpl(dataSource: String) {
        try {
            getCtx()?.let {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer()
                    mediaPlayer!!.setOnCompletionListener(_completeListener)
                    mediaPlayer!!.setOnErrorListener(_errorListener)
                }

                val audioManager = it.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Saves the original routing only once, so repeated plays without a stop do not
                // overwrite it with the mode this class sets.
                if (savedAudioMode == null) {
                    savedAudioMode = audioManager.mode
                    savedSpeakerphoneOn = audioManager.isSpeakerphoneOn
                }
                // With Bluetooth A2DP or a wired headset on, audio goes to the voice-call stream
                // in call mode with the speaker off; otherwise it uses normal mode, the
                // speakerphone and the music stream.
                if (audioManager.isBluetoothA2dpOn || audioManager.isWiredHeadsetOn) {
                    audioManager.isSpeakerphoneOn = false
                    audioManager.mode = AudioManager.MODE_IN_CALL
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                } else {
                    audioManager.mode = AudioManager.MODE_NORMAL
                    audioManager.isSpeakerphoneOn = true
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                }

                mediaPlayer?.let {
                    it.setDataSource(dataSource)
                    // prepare is synchronous, so a slow source blocks here and a bad one throws
                    // into the catch below.
                    it.prepare()
                    it.start()

                    _isPlaying = true
                    get_playerListener()?.onPlayStart()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while setting up, routing or starting reports this one fixed message;
            // the saved audio mode stays until stop or release.
            get_playerListener()?.onPlayError("语音播放出错")
        }
    }

    /**
     * Writes back the mode and speakerphone state saved by playImpl and then forgets them, so a
     * second call does nothing.
     */
    private fun restoreAudioMode() {
        savedAudioMode?.let {
            (getCtx()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.run {
                mode = it
                isSpeakerphoneOn = savedSpeakerphoneOn
            }
            savedAudioMode = null
        }
    }

    private fun set_playerListener(listener: AudioPlayerListener?) {
        _playerListener = listener
    }

    internal fun get_playerListener(): AudioPlayerListener? {
        return _playerListener
    }

    private fun set_downloadListener(listener: DownloadListener?) {
        _downloadListener = listener
    }

    internal fun get_downloadListener(): DownloadListener? {
        return _downloadListener
    }

    fun unregisterListener() {
        set_downloadListener(null)
        set_playerListener(null)
    }

    private fun startDownload() {
        // A null or empty remote address starts no download.
        remoteUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            getCtx()?.let {
                // Without an active network, the player listener gets the localized no-network
                // message and no download starts.
                if (NetworkUtil.isNetworkActive(it) == false) {
                    get_playerListener()?.onPlayError(getString(R.string.alert_no_network))
                    return
                }
                //获取音频本地存储地址
                if (localUrl.isNullOrEmpty()) {
                    // Takes the text after the last slash, so a/b/clip.amr gives clip.amr; with no
                    // slash it falls back to the current time in milliseconds plus .amr.
                    val extension = remoteUrl?.substringAfterLast("/", "" + System.currentTimeMillis() + ".amr")
                    localUrl = PathUtil.getAudioPath(it, extension?:"")
                }
            }


            //download
            CommonDownloadManager.getInstance()
                    .start(url, localUrl, object : DownloadListener {
                        override fun onProgress(url: String?, progress: Double) {
                            get_downloadListener()?.onProgress(url, progress)
                        }

                        override fun onError(url: String?, error: Throwable?) {
                            try {
                                // An error from a download that is no longer the current remoteUrl
                                // is not reported as a playback error, but it still reaches the
                                // download listener.
                                if (url == remoteUrl) {
                                    get_playerListener()?.onPlayError(ExceptionUtil.getMessage(error))
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }

                            get_downloadListener()?.onError(url, error)
                        }

                        override fun onComplete(url: String?) {
                            try {
                                // Plays only if the finished download is still the current remote
                                // address, so a clip replaced by a newer play call stays silent.
                                if (url == remoteUrl && url != null) {
                                    // Plays the downloaded local path as the data source.
                                    playImpl(localUrl ?: url)
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }

                            // Forwarded whether or not playback started.
                            get_downloadListener()?.onComplete(url)
                        }
                    })
        }
    }

    private fun stopDownload() {
        CommonDownloadManager.getInstance().stop(remoteUrl)
    }

    private fun getString(resId: Int): String {
        return getCtx()?.getString(resId) ?: ""
    }
    ///////////////////////////////////////////////////////////////////////////

    private val _completeListener = object : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer) {
            // The natural end of a clip goes through stop, which resets the player, restores the
            // audio mode and sends onPlayStop.
            stop()
        }
    }

    private val _errorListener = object : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            stop()
            get_playerListener()?.onPlayError("播放错误：what = $what,extra=$extra")
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true
        }
    }


    /*** 监听回调 */
    interface AudioPlayerListener {
        /*** start */
        fun onPlayStart()

        /*** stop */
        fun onPlayStop()

        /***发生错误了*/
        fun onPlayError(message: String)
    }

    /*** 监听回调 */
    interface AudioDownloadListener {
        /*** 下载进度 */
        fun onProgress(url: String, progress: Double)

        fun onComplete(url: String, filePath: String)

        fun onError(url: String, error: Throwable)
    }
}
