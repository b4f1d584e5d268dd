/*
 * Shared base so one adapter can hold line and grid holders and bind either one through bindData.
 */
package ucux.mdl.belmerex.ui.questionlib.tbkassistant

import android.support.v7.widget.RecyclerView
import android.view.View

import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM

abstract class TbkAssistantBaseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindData(data: TbkAssistantBriefVM)

}
