/*
 * Adapts ButtonCross1Template into a button view model, reading the title and the action from the
 * template on each access.
 */
package ucux.app.v4.infoflow.viewmodel

import android.content.Context

import ucux.app.v4.infoflow.template.ButtonCross1Template

class ButtonCross1VMShell(val data: ButtonCross1Template) : ButtonCross1VM {
    override fun execVmAction(ctx: Context) {
        super.execVmAction(ctx)
    }

    /**
     * The interface default returns vmTemplateType, so this equals data.templateType.
     */
    override val viewType: Int
        get() = super.viewType

    override val vmTemplateType: Int
        get() = data.templateType

    override val vmTitle: String?
        get() = data.Title

    override val vmAction: String?
        get() = data.Action
}
