/*
 * Callbacks the presenter uses to push the title bar, loading, list and error states.
 */
package ucux.app.v4.infoflow

import ucux.app.v4.infoflow.viewmodel.BaseTempleVM

interface InfoFlowView{

    fun renderInfoFlowTitleBar(data: InfoFlowUIData?)
    fun renderInfoFlowRequestLoading()
    fun renderInfoFlowRequestSuccess(results: List<BaseTempleVM>)
    fun renderInfoFlowRequestError(e: Throwable?)
}
