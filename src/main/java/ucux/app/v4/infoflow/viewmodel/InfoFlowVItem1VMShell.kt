/*
 * Adapts InfoFlowVItem1 to its view model, forwarding Title, Thumb and Action on every read.
 */
package ucux.app.v4.infoflow.viewmodel

import android.content.Context

import ucux.app.v4.infoflow.template.InfoFlowVItem1

class InfoFlowVItem1VMShell(val data: InfoFlowVItem1) : InfoFlowVItem1VM {
    /**
     * Keeps the default action handling, which skips empty actions.
     */
    override fun execVmAction(ctx: Context) {
        super.execVmAction(ctx)
    }

    override val vmTitle: String?
        get() = data.Title

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action
}
