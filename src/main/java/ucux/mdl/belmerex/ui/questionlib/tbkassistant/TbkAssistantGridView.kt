/*
 * Callbacks the presenter uses to report loading, failure and a finished assistant list to the
 * screen.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM

interface TbkAssistantGridView {

    fun requestTbkAssistantListLoading()
    fun requestTbkAssistantListError(e: Throwable?)
    fun requestTbkAssistantListResult(result: List<TbkAssistantBriefVM>?)

}
