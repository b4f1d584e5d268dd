/*
 * Callbacks for one publish job keyed by localId: a progress value, success with optional state,
 * or failure with status and message.
 */
package ucux.mdl.belmerex.ui.construct.detl

import ucux.mdl.belmerex.integration.model.SwsPublishState

interface SwsMetaCoursePublishListener{
    fun onPublishProcess(localId: String, process: Float)
    fun onPublishSuccess(localId: String, data: SwsPublishState?)
    fun onPublishError(localId: String, status: Int, msg: String)
}
