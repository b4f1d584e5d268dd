/*
 * Opens a full-screen popup that holds a chat recording view, configured with a file extension and
 * a maximum length. The recording's result or the user's cancellation is passed on to the caller's
 * listener, and the popup is dismissed first in both cases. The recording view from the latest
 * popup is kept so that onStop can pause it.
 */
package ucux.app.managers.uri

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import ucux.app.R
import ucux.app.views.chatrecording.ChatRecordingView
import ucux.frame.util.AppUtil

open class AudioRecorder(val ctx: Context) {
    /**
     * Null until showPopWin has run; after that it holds the view from the most recent popup.
     */
    protected var mChatRecordingView: ChatRecordingView? = null
    interface OnAudioRecordResultListener {
        /**
         * The empty default lets implementers override only the result callback.
         */
        fun onAudioRecordCancel() {}
        fun onAudioRecordResult(path:String, name:String, length:Int)
    }

    @JvmOverloads
    fun showPopWin(ackor: View, listener: OnAudioRecordResultListener, fileExt: String = DEFAULT_AUDIO_EXT, maxLength: Int = DEFAULT_AUDIO_MAX_LENGTH) {
        val inflater = ctx?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflate:View = inflater.inflate(R.layout.layout_h5_audio_record,null)
        val view = inflate.findViewById(R.id.recordingStateView) as ChatRecordingView
        mChatRecordingView = view
        val targetView = inflate.findViewById<View>(R.id.btn_press_to_speak)
        view.audioFileExt = fileExt
        view.audioMaxLength = maxLength
        // The popup matches the screen's width and height and is focusable.
        val popwin = PopupWindow(inflate, ctx.getResources().displayMetrics.widthPixels, ctx.getResources().displayMetrics.heightPixels, true)
        popwin.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popwin.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The close button dismisses the popup before reporting the cancellation.
        inflate.findViewById<View>(com.coinsight.hxw.R.id.closeBtn).setOnClickListener {
            popwin.dismiss()
            listener.onAudioRecordCancel()
        }

        // Any exception thrown while dismissing or inside the listener is caught and shown as a
        // message, so it does not leave this callback.
        view.registerTargetView(targetView, object : ChatRecordingView.OnAudioRecordListener {
            override fun onAudioRecordResult(path: String, name:String, length: Int) {
                val ctx = ctx!!
                try {
                    popwin.dismiss()
                    listener.onAudioRecordResult(path, name, length)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                    AppUtil.showExceptionMsg(ctx, ex)
                }
            }
        })
        // The popup is centered in the window that holds ackor.
        popwin.showAtLocation(ackor, Gravity.CENTER, 0, 0)
    }

    fun onStop() {
        mChatRecordingView?.onPause()
    }

    companion object {
        const val DEFAULT_AUDIO_EXT = ".aac"
        const val DEFAULT_AUDIO_MAX_LENGTH = 60
    }

}
