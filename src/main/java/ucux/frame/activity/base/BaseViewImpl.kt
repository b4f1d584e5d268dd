package ucux.frame.activity.base

import android.content.Context

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.mgr.toError
import ucux.core.mgr.toLoading
import ucux.core.mgr.tryHide
import ucux.frame.util.AppUtil

/**
 * BaseView on one progress dialog: loading shows it, an error turns it into an error alert (or
 * alerts on its own when no loading is showing), and callers may turn it into a success alert
 * through uxProgress.
 */
open class BaseViewImpl(val context: Context) : BaseView {

    var uxProgress: SweetAlertDialog? = null
        private set

    override fun showRequestLoading(msg: String) {
        val dialog = uxProgress ?: SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).also { uxProgress = it }
        dialog.toLoading(msg)
        if (!dialog.isShowing)
            dialog.show()
    }

    override fun hideRequestLoading() {
        uxProgress.tryHide()
    }

    override fun showRequestError(e: Throwable?) {
        val dialog = uxProgress
        if (dialog != null && dialog.isShowing) {
            dialog.toError(e)
        } else {
            AppUtil.showExceptionMsg(context, e)
        }
    }
}
