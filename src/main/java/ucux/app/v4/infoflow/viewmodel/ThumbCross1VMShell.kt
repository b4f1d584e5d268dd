/*
 * Adapts a ThumbCross1Template. The title, action, ratio and type read the template on each
 * access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbCross1Template

class ThumbCross1VMShell(val data: ThumbCross1Template) : ThumbCross1VM {
    /**
     * The single item is wrapped once at construction and stays null when Item is null.
     */
    override val vmItem: InfoFlowItemVM? = data.Item?.let {
        InfoFlowItemVMShell(it)
    }
    override val vmRatioWidth: Int
        get() = data.Width
    override val vmRatioHeight: Int
        get() = data.Height
    override val vmTemplateType: Int
        get() = data.templateType
    override val vmSubTitle: String?
        get() = data.SubTitle
    override val vmTitle: String?
        get() = data.Title
    override val vmAction: String?
        get() = data.Action
}
