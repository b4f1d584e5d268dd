/*
 * Meets the engine callback contract with three empty bodies, so prepare, success and failure all
 * leave the screen unchanged.
 */
package ucux.mdl.belmerex.ui.construct.detl

import ucux.mdl.belmerex.integration.BelmerexMgr

/**
 * Every engine result is ignored, and a failed call stays silent.
 */
class SwsMetaCourseInfoMetaDeleteEngineCallback : BelmerexMgr.InvokeEngineMethodCallBack {
    override fun onEngineMethodInvokeSuccess() {

    }

    override fun onEngineMethodInvokePrepare(msg: String) {
    }

    override fun onEngineMethodInvokeFailed(msg: String) {
    }
}
