/*
 * Records microphone audio into a file with MediaRecorder and, while recording, reports loudness
 * as one of fourteen drawables through an optional callback. startRecording prepares the file,
 * configures and starts the recorder, then starts a background loop that samples peak amplitude,
 * converts it to decibels and posts a frame index to a Handler about every 300 ms. stopRecording
 * ends that loop before stopping and releasing the recorder. A non-null mRecorder is the only
 * recording state.
 */
package ucux.app.views.chatrecording

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaRecorder
import android.os.Environment
import android.support.v4.content.ContextCompat
import halo.common.util.deleteAll
import java.io.File
import ucux.app.R
import ucux.core.mgr.ThreadPoolManager
import ucux.frame.app.printDebug

class MediaRecorderHelper constructor(ctx: Context, private val micStateCallback: ((drawable: Drawable) -> Unit)? = null) {

    internal var mRecorder: MediaRecorder? = null
    private var mRecAudioFile: File? = null// 录音文件
    private var mPath: String? = null
    private var mName: String? = null

    private val TAG = "MediaRecorderHelper"// 常量,log tag

    private val BASE = 1  // 用来计算分贝的基底
    private val SPACE: Long = 300  // 麦克风停留间隔
    private var isClose = false
    private var updateMicFlag: Boolean = false
    private var lastTime: Long = 0
    private var maxVal: Double = 0.0
    private var updateMicThread: Thread? = null

    private val micDrawables by lazy {
        val appCtx = ctx.applicationContext
        arrayOf(
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_01),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_02),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_03),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_04),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_05),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_06),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_07),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_08),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_09),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_10),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_11),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_12),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_13),
                ContextCompat.getDrawable(appCtx, R.drawable.record_animate_14)
        )
    }

    /**
     * Handler() binds to the looper of the thread constructing this helper, so the callback runs
     * there rather than on the sampling thread.
     */
    private val micHandler = object : android.os.Handler() {
        override fun handleMessage(msg: android.os.Message) {

            try {
                // msg.what indexes the 14 frames. maxAmplitude tops out at 32767, about 90.3 dB,
                // so indices stay within 0–9. Any failure here is caught and printed.
                micStateCallback?.invoke(micDrawables[msg.what]!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    val voiceFilePath: String
        get() = mPath ?: ""

    val voiceFileName: String
        get() = mName ?: ""

    // 获取是否正在录音
    val isRecording: Boolean
        get() = mRecorder != null

    /**
     * 开始录音
     * 文件名以amr结尾时使用amr编码，否则使用aac编码
     */
    @Throws(Exception::class)
    fun startRecording(dir: String, name: String) {

        // For example, "voice.amr" selects AMR_NB, and "voice.m4a" selects AAC.
        val format = if (name.isNotEmpty() && name.endsWith("amr"))
            MediaRecorder.AudioEncoder.AMR_NB else MediaRecorder.AudioEncoder.AAC
        startRecording(dir, name, format)
    }

    /**
     * 开始录音
     */
    @Throws(Exception::class)
    fun startRecording(dir: String, name: String, audioEncoder: Int) {
        // Every exception is caught below, so callers see no failure despite @Throws. Check
        // isRecording afterwards.
        try {
            // 判断是否有外部存储设备sdcard
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            else
                throw Exception("未找到SD卡，请检查是否正确安装")

            mName = name
            mRecAudioFile = File(dir, name)
            if (!mRecAudioFile!!.parentFile.exists()) {
                mRecAudioFile!!.parentFile.mkdirs()
            }
            // An old file of the same name is replaced with an empty one so the recording starts
            // fresh.
            if (mRecAudioFile!!.exists()) {
                mRecAudioFile!!.delete()
            }

            mRecAudioFile!!.createNewFile()
            mPath = mRecAudioFile!!.path

            mRecorder = MediaRecorder()
            // MediaRecorder requires this order: source, output format, encoder, output file,
            // prepare, start.
            mRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            // 设置输出格式为3gp(3GP)
            printDebug("输出格式：3gp", TAG)

            mRecorder!!.setAudioEncoder(audioEncoder)
            printDebug("编码格式：" + audioEncoder, TAG)

            mRecorder!!.setOutputFile(mRecAudioFile!!.absolutePath)

            mRecorder!!.prepare()
            mRecorder!!.start()
            startUpdateMicState()
        } catch (e: Exception) {
            // Releasing and nulling makes isRecording false, and the partial file is deleted.
            mRecorder?.release()
            mRecorder = null
            deleteAll(mRecAudioFile)
            e.printStackTrace()
        }

    }

    // 停止录音
    fun stopRecording() {
        try {
            // Sampling stops first so the loop no longer reads the recorder once it is released.
            stopUpdateMicState()
            if (mRecorder == null) {
                return
            }
            printDebug("停止录音", TAG)
            mRecorder!!.stop()
            mRecorder!!.reset()
            mRecorder!!.release()
            mRecorder = null
            isClose = true
        } catch (e: Exception) {
            stopUpdateMicState()
            mRecorder?.release()
            mRecorder = null
            isClose = true
        }

    }

    // 更新麦克状态
    private fun startUpdateMicState() {
        // Any earlier sampling thread is stopped, so one loop runs at a time. Without a callback,
        // no thread starts.
        stopUpdateMicState()
        if (micStateCallback == null)
            return

        updateMicThread = object : Thread() {
            override fun run() {
                try {
                    while (updateMicFlag) {
                        updateMicStatusImpl()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        // The flag is set before the pool starts the thread, so the while loop sees it as true.
        updateMicFlag = true
        ThreadPoolManager.getInstance().start(updateMicThread)
    }

    private fun updateMicStatusImpl() {
        val recorder = mRecorder ?: return

        // With BASE 1, an amplitude of 1000 gives 20·log10(1000) = 60 dB. A ratio of 1 or less
        // stays 0.
        val ratio = recorder.maxAmplitude / BASE.toDouble()
        var db = 0.0// 分贝
        if (ratio > 1)
            db = 20 * Math.log10(ratio)

        // maxVal keeps the loudest sample within the current 300 ms window.
        if (maxVal < db)
            maxVal = db

        val leaveValue = System.currentTimeMillis() - lastTime
        // Within 300 ms of the last post, the call returns at once and the loop calls again.
        if (leaveValue < SPACE) {
            return
        }

        printDebug("分贝值：$db", TAG)
        // A peak of 63.2 dB gives index 6, the record_animate_07 frame.
        val message = android.os.Message.obtain(micHandler, (maxVal / 10).toInt())
        micHandler.sendMessage(message)

        maxVal = 0.0
        lastTime = System.currentTimeMillis()
        // An interrupt during this sleep throws, which ends the loop in run.
        Thread.sleep(SPACE)
    }

    private fun stopUpdateMicState() {
        try {
            // Clearing the flag ends the loop, and the interrupt wakes a thread blocked in sleep.
            updateMicFlag = false

            if (updateMicThread != null)
                updateMicThread?.interrupt()
            updateMicThread = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
