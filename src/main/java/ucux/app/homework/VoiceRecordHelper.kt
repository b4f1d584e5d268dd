/*
 * Turns press-and-hold gestures on a button into voice recordings. bindRecordView must run first,
 * because it sets the lateinit callback and recorder that every touch path uses. Pressing starts
 * recording into a timestamped .amr file in audioDirPath and starts a countdown of
 * maxMilliseconds. Releasing either cancels and deletes that file or reports it through
 * onSpeakFinished, and the countdown may report it first when time runs out. mIsSpeakFinished
 * makes sure the finish is reported at most once per press, and MicVoiceHandler passes volume
 * levels from the recorder to the callback.
 */
package ucux.app.homework

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import java.io.File
import java.lang.ref.WeakReference

import ucux.app.R
import ucux.app.hxchat.CommonUtils
import ucux.app.hxchat.MediaRecorderUtil
import ucux.core.util.PathUtil

class VoiceRecordHelper(private var context: Context) {
    private var audioDirPath: String = PathUtil.getAudioDir(context)
    private lateinit var voiceRecorder: MediaRecorderUtil
    private var fileName: String? = null

    /**
     * Longest recording in milliseconds, 60 × 1000 = 60,000 by default; each new countdown uses
     * the value current at press time.
     */
    private var maxMilliseconds: Long = 60 * 1000
    /**
     * Recordings shorter than this, 1,000 ms, are cancelled with a "too short" message.
     */
    private var MIN_RECORD_DURATION: Long = 1 * 1000

    private var mCountDown: MyCountDownTimer? = null
    private lateinit var mRecordStateCallback: VoiceRecordStateCallback
    /**
     * Set once the finish has been reported for the current press, and cleared on each
     * ACTION_DOWN.
     */
    private var mIsSpeakFinished: Boolean = false

    fun setMaxMilliseconds(maxMilliseconds: Long) {
        this.maxMilliseconds = maxMilliseconds
    }

    /**
     * Reads the directory again from context; later recordings and deleteInvalidFile use the new
     * value.
     */
    fun setAudioDirPath(){
        this.audioDirPath = PathUtil.getAudioDir(context)
    }

    /**
     * 绑定录音按钮 View
     */
    fun bindRecordView(pressedToSpeakButton: View, recorderStateCallback: VoiceRecordStateCallback) {
        // The callback is stored before the handler and recorder are built, since both rely on it.
        this.mRecordStateCallback = recorderStateCallback
        val handler = MicVoiceHandler(mRecordStateCallback)
        voiceRecorder = MediaRecorderUtil(handler)
        pressedToSpeakButton.setOnTouchListener(PressToSpeakListen())
    }

    /**
     * Deletes only the file from the latest press; it does nothing when no recording has started
     * yet.
     */
    fun deleteInvalidFile() {
        if (fileName != null) {
            val file = File(audioDirPath, fileName!!)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun onSpeakFinished() {
        // Both the countdown's onFinish and a later ACTION_UP reach this method, so the flag keeps
        // onRecordFinish from firing twice.
        if (!mIsSpeakFinished) {
            mRecordStateCallback.onRecordFinish(audioDirPath, fileName)
            try {
                voiceRecorder.getVoiceFilePath()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, context.getString(R.string.send_failure_please), Toast.LENGTH_SHORT).show()
            }

            mIsSpeakFinished = true
        }
    }

    inner class PressToSpeakListen : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mIsSpeakFinished = false
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(context, context.getString(R.string.Send_voice_need_sdcard_support), Toast.LENGTH_SHORT).show()
                        return false
                    } else {
                        try {
                            v.isPressed = true
                            VoicePlayHelper.releaseVoicePlayer()
                            // The name is the current epoch milliseconds plus ".amr", for example
                            // 1700000000000.amr.
                            fileName = System.currentTimeMillis().toString() + ".amr"
                            voiceRecorder.startRecording(context, audioDirPath, fileName)
                            // A new timer is made on each press, so the elapsed time starts again
                            // from zero.
                            mCountDown = MyCountDownTimer(maxMilliseconds)
                            mCountDown!!.start()
                            mRecordStateCallback.onRecordStart()
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // If starting fails, the button is unpressed and the recorder
                            // discarded before the failure is reported, and the gesture is not
                            // consumed.
                            v.isPressed = false
                            voiceRecorder.discardRecording()
                            mRecordStateCallback.onRecordFail(e)
                            return false
                        }

                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // event.y is measured from the view's top edge, so a negative value means the
                    // finger is above the button.
                    if (event.y < 0) {
                        mRecordStateCallback.onReleaseToCancelHint()
                    } else {
                        mRecordStateCallback.onMoveUpToCancelHint()
                    }
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    v.isPressed = false
                    voiceRecorder.discardRecording()
                    // The duration only changes on ticks, about once a second, so it lags behind
                    // real time. If the last tick had millisUntilFinished = 58,500 with a 60,000
                    // maximum, the duration is 1,500, which is at least the 1,000 minimum and
                    // passes.
                    val recordDuration = if (mCountDown != null) mCountDown!!.recordDuration else 0L

                    // Unless the timer already finished the recording, leaving the button with the
                    // finger above it (negative y) cancels without a message; a duration under
                    // MIN_RECORD_DURATION cancels with the "too short" text even if the finger also
                    // left upward.
                    if (!mIsSpeakFinished && (event.y < 0 || recordDuration < MIN_RECORD_DURATION)) {
                        val errorInfo = if (recordDuration < MIN_RECORD_DURATION) {
                            context.getString(R.string.The_recording_time_is_too_short)
                        } else {
                            null
                        }
                        mRecordStateCallback.onRecordCancel(errorInfo)
                        deleteInvalidFile()
                    } else {
                        onSpeakFinished()
                    }

                    // Cancelling stops a pending onFinish from firing after the gesture has ended.
                    if (mCountDown != null) mCountDown!!.cancel()
                    mCountDown = null
                    return true
                }

                else -> {
                    // Any other action, such as ACTION_CANCEL, drops the recording and deletes its
                    // file; ACTION_POINTER events land here too.
                    voiceRecorder.discardRecording()
                    if (mCountDown != null) mCountDown!!.cancel()
                    mRecordStateCallback.onRecordCancel()
                    deleteInvalidFile()
                    return false
                }
            }
        }
    }

    /**
     * Counts down in one-second ticks and records how much time has passed, for the release check.
     */
    inner class MyCountDownTimer(private val maxMilliseconds: Long) : CountDownTimer(maxMilliseconds, 1000) {
        var recordDuration: Long = 0
            private set

        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time is the maximum minus the remaining time, for example 60,000 − 45,000 =
            // 15,000 ms.
            recordDuration = maxMilliseconds - millisUntilFinished
            mRecordStateCallback.notifyMillisUntilFinished(millisUntilFinished, maxMilliseconds)
        }

        /**
         * When the maximum is reached the recording is finished here. A later ACTION_UP sees
         * mIsSpeakFinished and skips the cancel branch.
         */
        override fun onFinish() {
            voiceRecorder.discardRecording()
            onSpeakFinished()
        }
    }

    /**
     * Holds the callback weakly, so a pending message does not keep it alive. Messages are dropped
     * once the callback has been collected.
     */
    class MicVoiceHandler(recorderStateCallback: VoiceRecordStateCallback) : Handler() {
        private val mRecordViewStateCallbackRef: WeakReference<VoiceRecordStateCallback>

        init {
            mRecordViewStateCallbackRef = WeakReference(recorderStateCallback)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            val recorderViewState = mRecordViewStateCallbackRef.get()
            // The message's what field carries the volume level.
            recorderViewState?.notifyVolumeLevel(msg!!.what)
        }
    }

    interface VoiceRecordStateCallback {
        fun onRecordStart()

        fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long)

        fun notifyVolumeLevel(level: Int)

        fun onRecordFinish(audioDirPath: String, fileName: String?)

        /**
         * 手指距离按钮垂直距离足够，显示放开手指取消发送的提示。
         */
        fun onReleaseToCancelHint()

        fun onRecordFail(e: Exception)

        /**
         * 手指距离按钮过近，显示手指上滑取消发送的提示。
         */
        fun onMoveUpToCancelHint()

        /**
         * 取消录音，在录音时长太短、上滑取消或触摸被中断时被回调。
         */
        fun onRecordCancel(message: String? = null)
    }
}
