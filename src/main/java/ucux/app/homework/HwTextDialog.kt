/*
 * Dialog that shows one block of explanation text in a scrollable TextView with a close button.
 * Callers set the text before showing it, and the text is saved and restored with the fragment's
 * state.
 */
package ucux.app.homework

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.widget.TextView

/**
 * 显示批注文字讲解的对话框
 */
class HwTextDialog : DialogFragment() {

    private var text: String? = null

    /**
     * Returns the dialog itself so the text can be set and the dialog shown in one chain.
     */
    fun setText(text: String?): HwTextDialog {
        this.text = text
        return this
    }

    /**
     * The field lives only in this instance, so it is saved here; a fragment recreated by the
     * system would otherwise come back with no text.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("text", text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restores the text saved by onSaveInstanceState when the dialog is recreated.
        savedInstanceState?.let { text = it.getString("text") }
        val ctx = requireContext()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, ctx.resources.displayMetrics).toInt()
        val textView = TextView(ctx)
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Lets text longer than the visible area scroll inside the TextView.
        textView.movementMethod = ScrollingMovementMethod()
        textView.text = text ?: ""
        // A positive button with a null listener simply dismisses the dialog when tapped.
        return AlertDialog.Builder(ctx)
                .setTitle("文字讲解")
                .setView(textView)
                .setPositiveButton("关闭", null)
                .create()
    }
}
