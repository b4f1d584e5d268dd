/*
 * A DialogFragment configured through chained setters before it is shown. onCreateDialog reads the
 * stored fields into an AlertDialog, so a setter takes effect only if it is called before the
 * dialog is built.
 */
package ucux.core.widget

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

/**
 * The new-version prompt: the version notes, "立即更新" and, unless the update is forced,
 * "以后再说". A forced update cannot be dismissed by back or outside touches.
 */
class AppUpdateDialog : DialogFragment() {

    private var text: String? = null
    private var title: String? = null
    private var confirmListener: ((DialogFragment) -> Unit)? = null
    private var cancelListener: ((DialogFragment) -> Unit)? = null
    private var isForceUpdate = false

    fun setText(text: String?): AppUpdateDialog {
        this.text = text
        return this
    }

    fun setTitle(title: String?): AppUpdateDialog {
        this.title = title
        return this
    }

    fun setConfirmClickListener(listener: ((DialogFragment) -> Unit)?): AppUpdateDialog {
        confirmListener = listener
        return this
    }

    fun setCancelClickListener(listener: ((DialogFragment) -> Unit)?): AppUpdateDialog {
        cancelListener = listener
        return this
    }

    fun forceUpdate(force: Boolean): AppUpdateDialog {
        isForceUpdate = force
        // isCancelable is DialogFragment's back-button flag, so a forced update also blocks
        // cancelling with back.
        isCancelable = !force
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton("立即更新") { _, _ ->
                    confirmListener?.invoke(this)
                    if (!isForceUpdate) dismissAllowingStateLoss()
                }
        if (!isForceUpdate) {
            builder.setNegativeButton("以后再说") { _, _ ->
                cancelListener?.invoke(this)
                // dismissAllowingStateLoss does not throw if the tap arrives after the host has
                // saved its state.
                dismissAllowingStateLoss()
            }
        }
        val dialog = builder.create()
        if (isForceUpdate) {
            // AlertDialog closes itself after any builder button tap, so for a forced update the
            // positive button's own click listener is replaced. That replaced listener only calls
            // confirmListener, and the dialog stays open. getButton works only once the dialog is
            // shown, hence onShow.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { confirmListener?.invoke(this) }
            }
        }
        // Outside touches close the dialog only when the update is optional.
        dialog.setCanceledOnTouchOutside(!isForceUpdate)
        return dialog
    }
}
