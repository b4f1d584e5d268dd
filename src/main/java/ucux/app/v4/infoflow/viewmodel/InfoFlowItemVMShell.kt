/*
 * Adapts InfoFlowItem to its view model, reading Thumb and Action from the item on each access.
 */
package ucux.app.v4.infoflow.viewmodel

import android.content.Context

import ucux.app.v4.infoflow.template.InfoFlowItem

class InfoFlowItemVMShell(val data: InfoFlowItem) : InfoFlowItemVM {
    override fun execVmAction(ctx: Context) {
        super.execVmAction(ctx)
    }

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action
}
