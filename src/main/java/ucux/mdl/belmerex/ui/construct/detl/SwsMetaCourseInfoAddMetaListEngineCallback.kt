/*
 * Holds one SweetAlertDialog for an engine call that adds items. The failure text starts with the
 * add-failed words, followed by the engine's message unchanged.
 */
package ucux.mdl.belmerex.ui.construct.detl

import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.mgr.toError
import ucux.mdl.belmerex.integration.BelmerexMgr

class SwsMetaCourseInfoAddMetaListEngineCallback(private val alert: SweetAlertDialog) : BelmerexMgr.InvokeEngineMethodCallBack {
    override fun onEngineMethodInvokeSuccess() {
    }

    override fun onEngineMethodInvokePrepare(msg: String) {
    }

    /**
     * Only a failure is shown to the user; success and prepare leave the alert as it is, so the
     * caller must close it.
     */
    override fun onEngineMethodInvokeFailed(msg: String) {
        alert.toError("添加失败:$msg")
    }
}
