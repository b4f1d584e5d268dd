/*
 * Plays one voice clip, either from an existing local file or after downloading the remote URL to
 * a local path. The companion keeps one shared instance, and each new playVoice call stops the
 * previous clip before replacing it. Playback goes to the voice-call stream in call mode when a
 * Bluetooth A2DP or wired headset is on, and otherwise to the music stream on the speakerphone.
 * The audio manager's mode and speakerphone setting are saved before the first change and restored
 * in stopPlayVoice. The callback reports start, error and end, and a failed download or playback
 * deletes the local file.
 */
package ucux.app.homework

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import halo.common.util.orDefault
import java.io.File
import ucux.app.R
import ucux.app.utils.NetworkUtil
import ucux.core.util.ExceptionUtil
import ucux.core.util.PathUtil
import ucux.mdl.common.downloader.CommonDownloadManager
import ucux.mdl.common.downloader.DownloadListener

class VoicePlayHelper private constructor(var context: Context, var localUrl: String?, val remoteUrl: String?) {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set before the download starts and cleared on completion or error, so stopPlayVoice knows to
     * cancel it.
     */
    private var isDownloading: Boolean = false
    private var isPlaying: Boolean = false
    private var playStateCallback: VoicePlayStateCallback? = null
    /**
     * Audio mode to restore; null means there is nothing to restore, so the restore runs once per
     * save.
     */
    private var savedAudioMode: Int? = null
    private var savedSpeakerphoneOn: Boolean = false

    fun setPlayStateCallback(playStateCallback: VoicePlayStateCallback): VoicePlayHelper {
        this.playStateCallback = playStateCallback
        return this
    }

    fun isMediaPlayerPlaying(): Boolean = mediaPlayer?.isPlaying.orDefault(false)


    /***
     * 停止播放语音
     */
    fun stopPlayVoice(): Unit {
        // Runs whether or not anything is playing, and onPlayEnd fires even if stopping throws.
        try {
            if (isDownloading) {
                stopDownload()
            }
            savedAudioMode?.let {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.mode = it
                audioManager.isSpeakerphoneOn = savedSpeakerphoneOn
                savedAudioMode = null
            }
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        playStateCallback?.onPlayEnd()
        isPlaying = false
    }


    /***
     * 播放语音
     */
    fun playVoice() {
        // The local file wins; with no existing local file and no remote URL, nothing happens and
        // no callback fires.
        if (!TextUtils.isEmpty(localUrl) && File(localUrl).exists()) {
            playVoice(localUrl)
        } else if (!TextUtils.isEmpty(remoteUrl)) {
            startDownload()
        }
    }

    private fun startDownload() {
        if (!NetworkUtil.isNetworkActive(context)) {
            playStateCallback?.onPlayError(getString(R.string.alert_no_network))
            return
        } else {
            // The file name is the text after the last slash, e.g. "x/y/clip.amr" gives
            // "clip.amr"; a URL without a slash gives the current time in milliseconds plus
            // ".amr".
            if (localUrl.isNullOrEmpty()) {
                localUrl = PathUtil.getAudioPath(context, remoteUrl!!.substringAfterLast("/",
                    "${System.currentTimeMillis()}.amr"))
            }
            isDownloading = true
            CommonDownloadManager.getInstance().start(remoteUrl, localUrl, object : DownloadListener {
                override fun onProgress(url: String?, progress: Double) {
                    // Marked as downloading before start, so a stop issued at any point cancels
                    // the download.
                    isDownloading = true
                }

                // Removes the partial file so a later call downloads again instead of playing a
                // broken file.
                override fun onError(url: String?, error: Throwable?) {
                    playStateCallback?.onPlayError(ExceptionUtil.getMessage(error))
                    deleteFileAfterFailed()
                    isDownloading = false
                }

                // Playback starts straight from the download callback, using the path chosen
                // above.
                override fun onComplete(url: String?) {
                    isDownloading = false
                    playVoice(localUrl)
                }

            })
        }
    }

    private fun stopDownload(): Unit {
        CommonDownloadManager.getInstance().stop(remoteUrl)
    }

    private fun playVoice(url: String?): Unit {
        try {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mediaPlayer = MediaPlayer()
            val isBlueToothPhone = audioManager.isBluetoothA2dpOn
            val isWiredPhone = audioManager.isWiredHeadsetOn
            // Saving only once keeps the user's original settings when playVoice runs again before
            // a stop, instead of the settings this method sets.
            if (savedAudioMode == null) {
                savedAudioMode = audioManager.mode
                savedSpeakerphoneOn = audioManager.isSpeakerphoneOn
            }
            // With a headset on, the speaker is turned off and call mode is used, so the clip
            // plays through the headset.
            if (isBlueToothPhone || isWiredPhone) {
                audioManager.isSpeakerphoneOn = false
                audioManager.mode = AudioManager.MODE_IN_CALL
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
            } else {
                audioManager.mode = AudioManager.MODE_NORMAL
                audioManager.isSpeakerphoneOn = true
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer!!.setDataSource(url)
            // prepare is synchronous and must follow setDataSource; any failure in this block
            // reports an error and deletes the file at localUrl.
            mediaPlayer!!.prepare()
            mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    // The player is released and cleared here first, so stopPlayVoice skips stop
                    // and release and only restores audio settings and fires onPlayEnd.
                    mediaPlayer!!.release()
                    mediaPlayer = null
                    stopPlayVoice()
                }
            })
            isPlaying = true
            mediaPlayer!!.start()
            playStateCallback?.onPlayStart()
        } catch (e: Exception) {
            e.printStackTrace()
            playStateCallback?.onPlayError("语音播放出错")
            deleteFileAfterFailed()
        }
    }

    private fun getString(resId: Int): String = context.getString(resId)

    private fun deleteFileAfterFailed() {
        if (!TextUtils.isEmpty(localUrl)) {
            var file = File(localUrl)
            if (file.exists()) {
                file.delete()
            }
        }
    }


    companion object {
        /**
         * A Context is held statically until releaseVoicePlayer clears it.
         */
        @SuppressLint("StaticFieldLeak")
        private var voicePlayHelper: VoicePlayHelper? = null

        /**
         * The old clip's callback gets onPlayEnd before the new instance takes over.
         */
        fun playVoice(context: Context, localUrl: String?, remoteUrl: String?, callback: VoicePlayStateCallback): Unit {
            if (voicePlayHelper != null) {
                voicePlayHelper?.stopPlayVoice()
            }
            voicePlayHelper = VoicePlayHelper(context, localUrl, remoteUrl)
                    .setPlayStateCallback(callback)
            voicePlayHelper!!.playVoice()
        }

        fun releaseVoicePlayer(): Unit {
            voicePlayHelper?.stopPlayVoice()
            voicePlayHelper = null
        }

        /**
         * False when there is no instance or no player.
         */
        fun isMediaPlayerPlaying(): Boolean = voicePlayHelper?.isMediaPlayerPlaying().orDefault(false)
    }

    interface VoicePlayStateCallback {
        fun onPlayStart(): Unit

        fun onPlayError(message: String): Unit

        fun onPlayEnd(): Unit
    }
}
