/*
 * Plays one voice clip at a time. It uses the local file when it exists; otherwise it downloads
 * the remote URL to a cache path and plays the file once the download completes. A single
 * MediaPlayer is created on first use and reused: stop() resets it and release() frees it. Before
 * each playback the AudioManager mode and speakerphone flag are saved once, then switched to call
 * routing for headsets or to the speaker otherwise; stop() and release() restore them. The player
 * and download listeners are replaced on every play() call and receive start, stop, error and
 * progress callbacks.
 */
package ucux.app.media.audio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer

import halo.android.pig.content.PigStorage
import halo.common.android.util.isNetworkConnected

import java.io.File
import java.lang.ref.SoftReference

import ucux.app.R
import ucux.core.getFriendlyMessage
import ucux.mdl.common.downloader.CommonDownloadManager
import ucux.mdl.common.downloader.DownloadListener

/**
 * 语音播放
 *
 * 1. 播放之前尝试是否有本地目录[如果有,则直接播放;如果没有,则尝试是否有网络连接]
 * 2. 远程文件下载完成之后,自动播放
 * 3. 远程文件存到默认的文件夹PigStorage.getAudioCacheDirectory().getAbsolutePath()+ File.separator +文件名amr
 */
class AudioPlayer {

    private var localUrl: String? = null
    private var remoteUrl: String? = null
    /**
     * Held softly, so the context may be cleared; playImpl then returns without any callback.
     */
    private var ctxRef: SoftReference<Context>? = null

    private fun getCtx(): Context? = ctxRef?.get()

    internal var _playerListener: AudioPlayerListener? = null
        private set
    internal var _downloadListener: DownloadListener? = null
        private set
    /**
     * _isPause is set only when pause() actually paused a playing clip, so resume() restarts a
     * paused clip but never a stopped one.
     */
    private var _isPlaying = false
    private var _isPause = false
    val isPlaying: Boolean
        get() = _isPlaying

    private var mediaPlayer: MediaPlayer? = null
    /**
     * A null value means nothing is saved. The first playImpl saves the settings and
     * restoreAudioMode clears them, so consecutive clips keep the user's original mode instead of
     * the one set for the previous clip.
     */
    private var savedAudioMode: Int? = null
    private var savedSpeakerphoneOn: Boolean = false

    interface AudioPlayerListener {

        fun onPlayStart()

        fun onPlayStop()

        fun onPlayError(message: String)
    }

    interface AudioDownloadListener {

        fun onProgress(url: String, progress: Double)

        fun onError(url: String, error: Throwable)

        fun onComplete(url: String, filePath: String)
    }

    @JvmOverloads
    fun play(context: Context, localUrl: String?, remoteUrl: String?, listener: AudioPlayerListener? = null, downloadListener: DownloadListener? = null) {
        ctxRef = SoftReference(context)
        // stop() runs before the listeners are replaced, so the previous clip's listener gets
        // onPlayStop, not the new one.
        stop()
        this.localUrl = localUrl
        this.remoteUrl = remoteUrl
        _playerListener = listener
        _downloadListener = downloadListener
        // A local file takes priority. If localUrl names a missing file and remoteUrl is set, the
        // download is saved to that localUrl path. If neither applies, nothing happens and no
        // listener is called.
        if (!localUrl.isNullOrEmpty()
                && File(localUrl).exists()) {
            localUrl?.apply {
                playImpl(this)
            }
        } else if (!remoteUrl.isNullOrEmpty()) {
            startDownload()
        }
    }

    fun stop() {
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            // reset() returns the player to the idle state, which setDataSource in playImpl
            // requires.
            reset()
        }
        restoreAudioMode()
        _isPlaying = false
        _isPause = false
        // This is called even when nothing was playing.
        _playerListener?.onPlayStop()
    }

    fun pause() {
        mediaPlayer?.apply {
            if (isPlaying) {
                pause()
                _isPause = true
            }
        }
        // This is cleared and onPlayStop is sent even when the player was not playing.
        _isPlaying = false
        _playerListener?.onPlayStop()
    }

    fun resume() {
        mediaPlayer?.apply {
            if(!isPlaying && _isPause) {
                start()
                _isPlaying = true
                _playerListener?.onPlayStart()
            }
        }
        // This is always cleared, so a second resume() does nothing until pause() succeeds again.
        _isPause = false
    }

    fun release() {
        mediaPlayer?.apply {
            // stop() is only valid in a started or paused state, so it is guarded as in stop() above.
            if (isPlaying) {
                stop()
            }
            release()
        }
        restoreAudioMode()
        // After this, the next playImpl builds a fresh MediaPlayer. Only the player listener is
        // dropped below; the download listener stays.
        mediaPlayer = null
        _isPlaying = false
        _isPause = false
        _playerListener?.onPlayStop()
        _playerListener = null
    }

    private fun playImpl(dataSource: String) {
        try {
            getCtx() ?: return
            if (null == mediaPlayer) {
                mediaPlayer = MediaPlayer().apply {
                    setOnCompletionListener(_completeListener)
                    setOnErrorListener(_errorListener)
                }
            }
            getCtx()?.apply {
                //使用AudioManager进行处理输出流
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The settings are saved only if none are pending restore, keeping the state from
                // before the first clip.
                if (savedAudioMode == null) {
                    savedAudioMode = audioManager.mode
                    savedSpeakerphoneOn = audioManager.isSpeakerphoneOn
                }
                //当前是否处于 蓝牙(连接耳机) 状态
                val bluetoothState = audioManager.isBluetoothA2dpOn
                //是否处于有线耳机状态
                val wiredHeadsetState = audioManager.isWiredHeadsetOn
                // With a headset, audio goes to the voice-call stream in MODE_IN_CALL with the
                // speaker off. Otherwise it uses the music stream on the speaker.
                if (bluetoothState || wiredHeadsetState) {
                    //当前设备已经连接蓝牙耳机或者有线耳机
                    audioManager.isSpeakerphoneOn = false
                    audioManager.mode = AudioManager.MODE_IN_CALL
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                } else {
                    audioManager.mode = AudioManager.MODE_NORMAL
                    audioManager.isSpeakerphoneOn = true
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                }
            }
            mediaPlayer?.apply {
                // prepare() is synchronous. Failures here, such as an unreadable file or a wrong
                // player state, go to the catch block.
                setDataSource(dataSource)
                prepare()
                start()
                _isPlaying = true
                _playerListener?.onPlayStart()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            _playerListener?.onPlayError("语音播放出错")
            // This removes whatever file localUrl points to, including a file that play() found
            // already present.
            deleteFileAfterFailed()
        }
    }

    fun unregisterListener() {
        _downloadListener = null
        _playerListener = null
    }

    private fun startDownload() {
        if (remoteUrl.isNullOrEmpty()) {
            return
        }
        getCtx()?.apply {
            if (!isNetworkConnected(this)) {
                _playerListener?.onPlayError(getString(R.string.alert_no_network))
                return
            }
            if (localUrl.isNullOrEmpty()) {
                localUrl = PigStorage.getAudioCacheDirectory().absolutePath + File.separator + remoteUrl?.substringAfterLast("/",
                        "${System.currentTimeMillis()}.amr")
            }
        }
        // The path is captured so completion plays the file this download wrote, even if a later
        // play() changes localUrl.
        val _localUrl = localUrl
        CommonDownloadManager.getInstance().start(remoteUrl, _localUrl, object : DownloadListener {

            override fun onProgress(url: String?, progress: Double) {
                _downloadListener?.onProgress(url, progress)
            }

            override fun onError(url: String?, error: Throwable?) {
                kotlin.runCatching {
                    // The error is reported only for the current remoteUrl, so a finished download
                    // from an earlier play() stays silent. Deletion and the download listener
                    // still run in every case.
                    if (url == remoteUrl) {
                        _playerListener?.onPlayError(getFriendlyMessage(error))
                    }
                }.onFailure {
                    it.printStackTrace()
                }
                deleteFileAfterFailed()
                _downloadListener?.onError(url, error)
            }

            override fun onComplete(url: String?) {
                kotlin.runCatching {
                    // Playback starts only if this URL is still the current request.
                    if (url == remoteUrl && url != null) {
                        _localUrl?.let { playImpl(it) }
                    }
                }.onFailure {
                    it.printStackTrace()
                }
                _downloadListener?.onComplete(url)
            }

        })
    }

    private fun stopDownload() {
        CommonDownloadManager.getInstance().stop(remoteUrl)
    }

    private fun getString(resId: Int): String {
        // Returns an empty string once the context is gone.
        return getCtx()?.getString(resId) ?: ""
    }

    /**
     * 下载或播放失败删除文件
     */
    private fun deleteFileAfterFailed() {
        if (!localUrl.isNullOrEmpty()) {
            val file = File(localUrl!!)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun restoreAudioMode() {
        savedAudioMode?.let {
            (getCtx()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.run {
                mode = it
                isSpeakerphoneOn = savedSpeakerphoneOn
            }
            savedAudioMode = null
        }
    }

    /**
     * Completion goes through stop(), which resets the player, restores the audio mode and sends
     * onPlayStop.
     */
    private val _completeListener = MediaPlayer.OnCompletionListener { stop() }

    private val _errorListener = MediaPlayer.OnErrorListener { _, what, extra ->
        stop()
        _playerListener?.onPlayError("播放错误：what = $what,extra=$extra")
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. The listener sees onPlayStop from stop() first, then onPlayError.
        true
    }
}
