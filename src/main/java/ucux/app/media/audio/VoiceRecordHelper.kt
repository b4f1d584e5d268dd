/*
 * Implements hold-to-talk voice recording. The press starts a recorder and a countdown timer, and
 * the release or the timer's end decides whether the clip is reported as finished or cancelled and
 * deleted. bindRecordView must run before any other use, since it sets the recorder and the
 * callback that every later step reads. mIsSpeakFinished is shared between the touch listener and
 * the timer so a clip is reported as finished at most once per press. MicVoiceHandler passes
 * recorder messages to the callback as volume levels.
 */
package ucux.app.media.audio

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import halo.android.pig.content.PigStorage
import java.io.File
import java.lang.ref.WeakReference
import ucux.app.R
import ucux.app.hxchat.CommonUtils
import ucux.app.hxchat.MediaRecorderUtil

class VoiceRecordHelper(private var context: Context) {

    /**
     * Set only in bindRecordView, so any touch or timer path before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var voiceRecorder: MediaRecorderUtil
    private var audioDirPath: String = PigStorage.getAudioCacheDirectory().absolutePath
    /**
     * 录音最大持续时长,默认60秒
     */
    private var maxMilliseconds: Long = 60 * 1000
    /**
     * 最短录音时间
     */
    private var MIN_RECORD_DURATION: Long = 1 * 1000
    /**
     * 是否获取语音完毕,默认未完毕
     */
    private var mIsSpeakFinished: Boolean = false

    /**
     * Renamed on every press to the press time in milliseconds plus ".amr", and later used to find
     * the file to delete.
     */
    private var fileName: String? = null

    private lateinit var mRecordStateCallback: VoiceRecordStateCallback

    private var mCountDown: MyCountDownTimer? = null

    /**
     * Read only when a press creates its timer, so a change takes effect from the next press.
     */
    fun setMaxMilliseconds(maxMilliseconds: Long) {
        this.maxMilliseconds = maxMilliseconds
    }

    fun setAudioDirPath() {
        audioDirPath = PigStorage.getAudioCacheDirectory().absolutePath
    }

    fun bindRecordView(pressedToSpeakButton: View,
                       recorderStateCallback: VoiceRecordStateCallback) {
        mRecordStateCallback = recorderStateCallback
        val handler = MicVoiceHandler(mRecordStateCallback)
        voiceRecorder = MediaRecorderUtil(handler)
        pressedToSpeakButton.setOnTouchListener(PressToSpeakListen())
    }

    /**
     * Deletes only the file of the latest press, and does nothing if no press has happened or the
     * file is missing.
     */
    fun deleteInvalidFile() {
        if (fileName != null) {
            val invalidFile = File(audioDirPath, fileName!!)
            if (invalidFile.exists()) {
                invalidFile.delete()
            }
        }
    }

    /**
     * Both ACTION_UP and the timer's onFinish can reach this, and the flag makes the second call a
     * no-op. The finish callback fires before voiceFilePath is read, so a failure there shows a
     * toast after the finish was already reported.
     */
    private fun onSpeakFinished() {
        if (!mIsSpeakFinished) {
            mRecordStateCallback.onRecordFinish(audioDirPath, fileName)

            try {
                voiceRecorder.voiceFilePath
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, context.getString(R.string.send_failure_please),
                        Toast.LENGTH_SHORT).show()
            }
            mIsSpeakFinished = true
        }
    }

    interface VoiceRecordStateCallback {

        fun onRecordStart()

        fun onRecordFinish(audioDirPath: String, fileName: String?)

        /**
         * 录音失败
         * @param e
         */
        fun onRecordFail(e: Exception)

        fun onRecordCancel(message: String? = null)

        fun onReleaseToCancelHint()

        fun onMoveUpToCancelHint()

        fun notifyVolumeLevel(level: Int)

        fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long)
    }

    /**
     * Handler() binds to the looper of the thread that constructs it. The callback is held weakly,
     * so messages are dropped silently once it is collected.
     */
    class MicVoiceHandler(recorderStateCallback: VoiceRecordStateCallback) : Handler() {

        private val mRecordViewStateCallbackRef: WeakReference<VoiceRecordStateCallback> = WeakReference(recorderStateCallback)
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val callback = mRecordViewStateCallbackRef.get()
            callback?.notifyVolumeLevel(msg!!.what)
        }
    }

    inner class PressToSpeakListen : View.OnTouchListener {
        override fun onTouch(button: View, event: MotionEvent): Boolean {
            when (event.action) {
                // Returning false leaves the gesture unconsumed, so the view gets no MOVE or UP
                // events for it. true keeps them coming.
                MotionEvent.ACTION_DOWN -> {
                    mIsSpeakFinished = false
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(context, context.getString(R.string.Send_voice_need_sdcard_support),
                                Toast.LENGTH_SHORT).show()
                        return false
                    }
                    try {
                        button.isPressed = true
                        //停止现在正在播放的声音
                        AudioPlayerHelper.release()
                        fileName = "${System.currentTimeMillis()}.amr"
                        voiceRecorder.startRecording(context, audioDirPath, fileName)
                        // A new timer per press, sized by the current maxMilliseconds.
                        mCountDown = MyCountDownTimer(maxMilliseconds)
                        mCountDown!!.start()
                        mRecordStateCallback.onRecordStart()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        button.isPressed = false
                        voiceRecorder.discardRecording()
                        mRecordStateCallback.onRecordFail(e)
                        return false
                    }
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    /**
                     * 手指上移Y轴负轴,提示松手取消语音;手指px移回,提示上滑取消
                     */
                    if (event.y < 0) {
                        mRecordStateCallback.onReleaseToCancelHint()
                    } else {
                        mRecordStateCallback.onMoveUpToCancelHint()
                    }
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    //手指抬起,如果判定条件满足为用户上滑取消,则取消语音发送;
                    // 1,否则判断录音时长不能太短,小于MIN_RECORD_DURATION, 录音失败;
                    // 2,否则停止录音,获取语音并发送.
                    button.isPressed = false
                    // Every release stops the recorder before deciding between cancel and finish.
                    voiceRecorder.discardRecording()
                    var tooShort = false
                    // recordDuration changes only on timer ticks, roughly once a second, so a
                    // missing timer counts as 0 ms. Example: a tick with millisUntilFinished 58000
                    // of 60000 gives 2000 ms, which is not too short.
                    if ((mCountDown?.recordDuration ?: 0L) < MIN_RECORD_DURATION) {
                        tooShort = true
                    }
                    //录音失败,删除该非法文件
                    // A recording the timer already finished and reported is kept.
                    if (!mIsSpeakFinished && (event.y < 0 || tooShort)) {
                        val cancelReason = if (tooShort) context.getString(R.string.The_recording_time_is_too_short) else null
                        mRecordStateCallback.onRecordCancel(cancelReason)
                        deleteInvalidFile()
                    } else {
                        onSpeakFinished()
                    }
                    //停止计时
                    mCountDown?.cancel()
                    mCountDown = null
                    return true
                }
                else -> {
                    //停止录音
                    voiceRecorder.discardRecording()
                    //停止计时
                    mCountDown?.cancel()
                    // Other actions, such as ACTION_CANCEL, are treated as a cancel with no reason
                    // and delete the file.
                    mRecordStateCallback.onRecordCancel()
                    deleteInvalidFile()
                    return false
                }
            }
        }
    }

    /**
     * Ticks every 1000 ms and finishes when the maximum length is reached, even while the finger
     * is still down.
     */
    inner class MyCountDownTimer(private val maxMilliseconds: Long) : CountDownTimer(maxMilliseconds, 1000) {

        //录音时长, 单位毫秒
        var recordDuration: Long = 0
            private set

        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time is the limit minus the time left. Example: 60000 minus 45000 gives
            // 15000 ms.
            recordDuration = maxMilliseconds - millisUntilFinished
            mRecordStateCallback.notifyMillisUntilFinished(millisUntilFinished, maxMilliseconds)
        }

        /**
         * Reaching the limit keeps the clip: recording stops and it is reported as finished, so
         * the later release neither cancels nor deletes it.
         */
        override fun onFinish() {
            //取消录音,保存该文件
            //停止录音
            voiceRecorder.discardRecording()
            //指定任务结束
            onSpeakFinished()
        }
    }
}
