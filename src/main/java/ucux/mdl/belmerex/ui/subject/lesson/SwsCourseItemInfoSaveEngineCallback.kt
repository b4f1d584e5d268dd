/*
 * Implements BelmerexMgr.InvokeEngineMethodCallBack for a save that already shows a
 * SweetAlertDialog; a failure turns that dialog into its error state, with the engine's message
 * after a fixed prefix.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.mgr.toError
import ucux.mdl.belmerex.integration.BelmerexMgr

/**
 * Only failures are reported; prepare and success leave the dialog untouched so a later step can
 * update it.
 */
class SwsCourseItemInfoSaveEngineCallback internal constructor(private val alert: SweetAlertDialog)
    : BelmerexMgr.InvokeEngineMethodCallBack {
    override fun onEngineMethodInvokePrepare(msg: String) {
    }

    override fun onEngineMethodInvokeSuccess() {
    }

    override fun onEngineMethodInvokeFailed(msg: String) {
        alert.toError("保存失败：$msg")
    }
}
