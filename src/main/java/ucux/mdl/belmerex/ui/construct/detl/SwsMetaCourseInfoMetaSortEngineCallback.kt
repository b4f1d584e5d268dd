/*
 * Drives one SweetAlertDialog during a sort engine call: each prepare message replaces the
 * dialog's content text, and a failure turns the dialog into an error that shows the engine's
 * message.
 */
package ucux.mdl.belmerex.ui.construct.detl

import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.mgr.toError
import ucux.mdl.belmerex.integration.BelmerexMgr

/**
 * Reports engine progress and failure on one shared dialog; success is left empty, so the dialog
 * stays in its last state.
 */
class SwsMetaCourseInfoMetaSortEngineCallback(private val alert: SweetAlertDialog) : BelmerexMgr.InvokeEngineMethodCallBack {

    override fun onEngineMethodInvokePrepare(msg: String) {
        alert.contentText = msg
    }

    override fun onEngineMethodInvokeFailed(msg: String) {
        alert.toError(msg)
    }

    override fun onEngineMethodInvokeSuccess() {
    }
}
