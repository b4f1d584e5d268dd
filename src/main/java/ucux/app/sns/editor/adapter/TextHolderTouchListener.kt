/*
 * Reports each press on a text row's EditText to the adapter's onEditTextTabListener.
 */
package ucux.app.sns.editor.adapter

import android.view.MotionEvent
import android.view.View

internal class TextHolderTouchListener(private val holder: EditorContentAdapterImpl.TextHolder)
    : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        try {
            //按下editText时回调
            if (motionEvent!!.action == MotionEvent.ACTION_DOWN) {
                holder.adapter.onEditTextTabListener?.invoke()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Returning false leaves the touch to the EditText itself, so focus and typing still work.
        return false
    }
}
