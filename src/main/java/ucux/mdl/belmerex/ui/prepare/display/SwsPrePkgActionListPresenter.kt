/*
 * Adds package deletion on top of the inherited list loading. alertDeletePreparationPkg shows a
 * confirmation naming the package. Its confirm action passes that same dialog to
 * requestDeletePreparation. The request then moves the dialog through loading, error or dismissal
 * while the remove API runs on ApiScheduler, and success tells the view to drop the row.
 */
package ucux.mdl.belmerex.ui.prepare.display

import android.content.Context

import rx.Subscription

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.content.net.base.ApiScheduler
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.toError
import ucux.core.mgr.toLoading
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 * 备课包列表 Presenter
 */

class SwsPrePkgActionListPresenter(override val view: SwsPrePkgActionListView) : SwsPrePkgContentListPresenter(view) {

    //region Delete

    fun alertDeletePreparationPkg(ctx: Context, data: PrePkgDetlVM) {
        // The confirm action receives the dialog itself, so the request can reuse it for progress
        // and errors.
        AlertBuilder.buildAlert(ctx, "确定删除备课包\"${data.PrePkgName}\"?", null,
                Pair("确定", { d: SweetAlertDialog -> requestDeletePreparation(data, d) }), null, false, false, true)
    }

    /**
     * The returned Subscription is not kept by the caller above.
     */
    private fun requestDeletePreparation(data: PrePkgDetlVM, dialog: SweetAlertDialog): Subscription {
        return SwsApi.removePrePkg(data.PrePkgID)
                .compose(ApiScheduler())
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onNext(result: Any?) {
                        // The row is removed as soon as the API reports a result. Dismissing the
                        // dialog waits for onCompleted.
                        view.renderOnPreparationDelete(data)
                    }

                    override fun onCompleted() {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // On failure the dialog switches to an error state and the list is left
                        // unchanged.
                        dialog.toError(e)
                    }

                    override fun onStart() {
                        // Runs before the request is sent, turning the confirm dialog into a
                        // loading indicator.
                        dialog.toLoading("正在删除，请稍后...")
                    }
                })
    }

    //endregion
}
