/*
 * Adapts InfoFlowHItem1 into its view model by forwarding each field from the wrapped item on
 * every read.
 */
package ucux.app.v4.infoflow.viewmodel

import android.content.Context

import ucux.app.v4.infoflow.template.InfoFlowHItem1

class InfoFlowHItem1VMShell(val data: InfoFlowHItem1) : InfoFlowHItem1VM {
    /**
     * Uses the default: a null or empty Action is ignored, and any other value is resolved with
     * ctx.
     */
    override fun execVmAction(ctx: Context) {
        super.execVmAction(ctx)
    }

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmTextBottomDesc: String?
        get() = data.TextBottomDesc

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action

}
