package ucux.core.mgr

import halo.common.util.orDefaultIfNullOrEmpty
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.getFriendlyMessage

/**
 * @描述 弹框
 */

fun SweetAlertDialog?.tryHide() {
    // A null receiver is a no-op, so callers need no null check.
    val dialog = this ?: return
    if (dialog.isShowing) {
        dialog.dismiss()
    }
}

fun SweetAlertDialog.toError(e: Throwable?,
                             cancelable: Boolean = true,
                             okPair: Pair<String, ((SweetAlertDialog) -> Unit)?>
                             = "确定" to null): SweetAlertDialog {
    // A null throwable or an empty friendly message shows "未知信息" instead.
    return this.toError(orDefaultIfNullOrEmpty(e?.getFriendlyMessage(), "未知信息"), cancelable, okPair)
}

fun SweetAlertDialog.toError(msg: String,
                             cancelable: Boolean = true,
                             okPair: Pair<String, ((SweetAlertDialog) -> Unit)?>
                             = "确定" to null): SweetAlertDialog {
    // The type is switched before the text and buttons are set, so those settings apply to the new
    // type.
    changeAlertType(1)
    contentText = msg
    setCancelable(cancelable)
    setCanceledOnTouchOutside(cancelable)
    setConfirmText(okPair.first)
    val confirmClick = okPair.second
    // A null handler clears any listener left over from an earlier use of this dialog.
    this.confirmClickListener =
            if (confirmClick != null) SweetAlertDialog.OnSweetClickListener { confirmClick(it) } else null
    showCancelButton(false)
    return this
}

@JvmOverloads
fun SweetAlertDialog.toLoading(msg: String, cancelable: Boolean = false) {
    // Loading cannot be dismissed by default, and has no cancel button.
    changeAlertType(5)
    contentText = msg
    setCancelable(cancelable)
    setCanceledOnTouchOutside(cancelable)
    showCancelButton(false)
}

/**
 * Java-friendly shortcut: cancelable, "确定" with no handler, no cancel button.
 */
fun SweetAlertDialog.toSuccess(msg: String): SweetAlertDialog = this.toSuccess(msg, true, "确定" to null, null)

fun SweetAlertDialog.toSuccess(msg: String,
                               cancelable: Boolean = true,
                               okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = "确定" to null,
                               cancelPair: Pair<String, ((SweetAlertDialog) -> Unit)?>? = null): SweetAlertDialog {
    changeAlertType(2)
    contentText = msg
    setCancelable(cancelable)
    setCanceledOnTouchOutside(cancelable)

    showConfirmButton(true)
    setConfirmText(okPair.first)
    confirmClickListener =
            if (okPair.second != null) SweetAlertDialog.OnSweetClickListener { okPair.second!!(it) } else null

    // Without cancelPair the cancel button is hidden even if an earlier state showed it.
    if (cancelPair != null) {
        showCancelButton(true)
        setCancelText(cancelPair.first)
        cancelClickListener =
                if (cancelPair.second != null) SweetAlertDialog.OnSweetClickListener { cancelPair.second!!(it) } else null
    } else {
        showCancelButton(false)
    }

    return this
}
