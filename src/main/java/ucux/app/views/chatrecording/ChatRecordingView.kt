package ucux.app.views.chatrecording

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.io.File
import ucux.core.util.PathUtil

/**
 * Recording state panel for a press-to-speak button: while the target view is held, it records
 * with MediaRecorderHelper, shows the microphone level and a hint; sliding up off the button and
 * releasing cancels, releasing on it (or reaching audioMaxLength seconds) reports the file.
 * Children are built in code.
 */
class ChatRecordingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    interface OnAudioRecordListener {
        fun onAudioRecordResult(path: String, name: String, length: Int)
    }

    /** Extension of the recorded file, with the dot (".aac", ".amr"). */
    var audioFileExt: String = ".aac"
    /** Longest recording in seconds; the recording stops by itself when it is reached. */
    var audioMaxLength: Int = 60

    private val micImage: ImageView
    private val hintText: TextView
    private val recorder: MediaRecorderHelper
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnAudioRecordListener? = null
    private var startTime: Long = 0
    private var recording = false

    private val maxLengthReached = Runnable { finishRecording(false) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        micImage = ImageView(context)
        addView(micImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        hintText = TextView(context)
        hintText.setTextColor(Color.WHITE)
        hintText.gravity = Gravity.CENTER
        addView(hintText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        recorder = MediaRecorderHelper(context) { drawable -> micImage.setImageDrawable(drawable) }
        visibility = View.INVISIBLE
    }

    fun registerTargetView(targetView: View, listener: OnAudioRecordListener) {
        this.listener = listener
        targetView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    startRecording()
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (recording) {
                        hintText.text = if (event.y < 0) "松开手指，取消发送" else "手指上滑，取消发送"
                        hintText.setBackgroundColor(if (event.y < 0) Color.RED else Color.TRANSPARENT)
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    v.isPressed = false
                    finishRecording(event.y < 0)
                    true
                }
                MotionEvent.ACTION_CANCEL -> {
                    v.isPressed = false
                    finishRecording(true)
                    true
                }
                else -> false
            }
        }
    }

    private fun startRecording() {
        if (recording) return
        try {
            val name = "${System.currentTimeMillis()}$audioFileExt"
            recorder.startRecording(PathUtil.getAudioDir(context), name)
            recording = recorder.isRecording
            if (!recording) {
                Toast.makeText(context, "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show()
                return
            }
            startTime = SystemClock.elapsedRealtime()
            hintText.text = "手指上滑，取消发送"
            hintText.setBackgroundColor(Color.TRANSPARENT)
            visibility = View.VISIBLE
            handler.postDelayed(maxLengthReached, audioMaxLength * 1000L)
        } catch (e: Exception) {
            e.printStackTrace()
            recording = false
        }
    }

    /**
     * Stops the recording; a cancelled or too short (under 1 s) recording is deleted and not
     * reported.
     */
    private fun finishRecording(cancel: Boolean) {
        if (!recording) return
        recording = false
        handler.removeCallbacks(maxLengthReached)
        recorder.stopRecording()
        visibility = View.INVISIBLE
        val length = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
        val path = recorder.voiceFilePath
        val name = recorder.voiceFileName
        if (cancel || length < 1) {
            if (!cancel) {
                Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show()
            }
            File(path).delete()
            return
        }
        listener?.onAudioRecordResult(path, name, Math.min(length, audioMaxLength))
    }

    /**
     * Stops and drops a recording that is going on.
     */
    fun onPause() {
        finishRecording(true)
    }
}
