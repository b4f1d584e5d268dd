/*
 * Base RxJava subscriber that can show a loading dialog and later switch it to an error state or
 * hide it. Its item and completion callbacks are empty for subclasses to override.
 */
package ucux.frame.api.base

import android.content.Context

import rx.Subscriber

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

abstract class ApiSubscriber<T> : Subscriber<T>() {
    var dialog: SweetAlertDialog? = null
        private set

    fun asShowLoading(ctx: Context, msg: String) {
        dialog = AppUtil.showLoading(ctx, msg)
    }

    /**
     * Does nothing until asShowLoading has created a dialog.
     */
    fun asToErrorDialog(e: Throwable?) {
        if (dialog != null) AppUtil.toError(dialog!!, e)
    }

    fun asToErrorDialog(msg: String) {
        if (dialog != null) AppUtil.toError(dialog!!, msg)
    }

    fun asHideDialog() {
        DialogUtil.hideDialog(dialog)
    }

    /**
     * Only prints the stack trace and leaves any open dialog untouched.
     */
    override fun onError(e: Throwable?) {
        e?.printStackTrace()
    }

    override fun onCompleted() {
    }

    override fun onNext(result: T) {
    }
}
