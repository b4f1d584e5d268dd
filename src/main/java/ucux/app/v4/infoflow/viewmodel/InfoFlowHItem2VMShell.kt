/*
 * Adapts InfoFlowHItem2 into its view model, forwarding the thumbnail, both titles, the two bottom
 * descriptions and the action on every read.
 */
package ucux.app.v4.infoflow.viewmodel

import android.content.Context

import ucux.app.v4.infoflow.template.InfoFlowHItem2

class InfoFlowHItem2VMShell(val data: InfoFlowHItem2) : InfoFlowHItem2VM {
    /**
     * Defers to BaseActionVM: a null or empty Action does nothing, and any other value goes to
     * resolveUrl with ctx.
     */
    override fun execVmAction(ctx: Context) {
        super.execVmAction(ctx)
    }

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmTextBottomDesc1: String?
        get() = data.TextBottomDesc1

    override val vmTextBottomDesc2: String?
        get() = data.TextBottomDesc2

    override val vmThumb: String?
        get() = data.Thumb

    override val vmAction: String?
        get() = data.Action

}
