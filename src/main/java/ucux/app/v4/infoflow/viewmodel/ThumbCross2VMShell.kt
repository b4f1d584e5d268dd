/*
 * Adapts a ThumbCross2Template. The title, action, ratio and type read the template on each
 * access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbCross2Template

class ThumbCross2VMShell(val data: ThumbCross2Template) : ThumbCross2VM {

    /**
     * Items are wrapped once at construction in their original order, and a null Items list stays
     * null.
     */
    override val vmItems: List<InfoFlowItemVM>? = data.Items?.map {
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
