/*
 * Drives one SweetAlertDialog through a download of knowledge elements. The dialog switches from
 * loading, to a progress text, to a result state. On the result, full success offers a button that
 * closes the dialog and returns the items. A partial or total failure turns the same dialog into a
 * warning whose buttons depend on whether anything succeeded.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import ucux.core.mgr.toLoading
import ucux.core.mgr.toSuccess
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.ui.construct.detl.SwsMetaCourseAddItemHelper
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

import self.lucio.component.sweetdialog.SweetAlertDialog

/**
 * Internal constructor: instances are created only within the module, bound to one activity and
 * one dialog.
 */
class MetaSelectListDownloadCallback internal constructor(
        private val activity: MetaSelectListActivity,
        private val alert: SweetAlertDialog)
    : SwsMetaCourseAddItemHelper.MetaDetalDownloadCallback {

    override fun onMetaItemDownloadStart() {
        // The same alert instance is reused for every stage rather than opening new dialogs.
        alert.toLoading("准备下载，请稍后...")
    }

    override fun onMetaItemDownloadProcess(item: MetaDetlVM, process: Int, isSuccess: Boolean) {
        // Only the percentage is shown, e.g. process 40 gives the text ending in 40%; item and
        // isSuccess are not used.
        alert.setContentText("下载中，$process%")
    }

    override fun onMetaItemDownloadResult(total: List<MetaDetlVM>,
                                          successList: List<MetaDetlVM>,
                                          failed: List<MetaDetlVM>) {
        try {
            // Full success needs no failures and every item of total in successList; anything else
            // takes the warning branch.
            if (failed.isEmpty() && total.size == successList.size) {
                // Example: total 5, successList 5 and failed empty take this branch; total 5,
                // successList 4 and failed 1 take the warning branch.
                alert.toSuccess("下载结束：所有知识元均下载成功", okPair = "继续" to {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                    // Dismisses before handing the results back, so the dialog is gone when
                    // setDataResult runs.
                    activity.setDataResult(successList)
                })
            } else {
                alert.apply {
                    changeAlertType(SweetAlertDialog.WARNING_TYPE)
                    // The two %s placeholders are filled in order with the success count, then the
                    // failure count; e.g. 4 and 1.
                    setContentText("下载结束:下载成功%s个，下载失败%s,是否继续？".format(successList.size, failed.size))
                    // Back and outside taps cannot close the warning; the user must pick one of
                    // the buttons.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    // With nothing downloaded there is nothing to pass back, so only a dismiss
                    // button is offered.
                    if (successList.isNotEmpty()) {
                        setConfirmText("继续")
                        setConfirmClickListener {
                            // This confirm listener passes results back but never dismisses the
                            // dialog itself.
                            activity.setDataResult(successList)
                        }
                        setCancelText("取消")
                        // Cancel only closes the dialog; the partial results are not returned.
                        setCancelClickListener { if (it != null && it.isShowing) it.dismiss() }
                    } else {
                        setConfirmText("确定")
                        setConfirmClickListener { if (it != null && it.isShowing) it.dismiss() }
                        // Hiding cancel leaves a single button that closes the dialog and returns
                        // no results.
                        showCancelButton(false)
                    }
                }
            }
        } catch (e: Throwable) {
            // report UI errors to the user instead of crashing
            e.printStackTrace()
            AppUtil.showExceptionMsg(activity, e)
        }
    }
}
