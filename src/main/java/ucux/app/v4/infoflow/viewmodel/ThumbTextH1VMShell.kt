/*
 * Wraps a ThumbTextHTemplate1 as a ThumbTextH1VM, and every property except the items reads the
 * template on each access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbTextHTemplate1

class ThumbTextH1VMShell(val data : ThumbTextHTemplate1) : ThumbTextH1VM {

    /**
     * Built once in the constructor, so replacing data.Items later leaves this list unchanged, and
     * null stays null.
     */
    override val vmItems: List<InfoFlowHItem1VM>? = data.Items?.map { InfoFlowHItem1VMShell(it) }

    override val vmTemplateType: Int
        get() = data.templateType

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmAction: String?
        get() = data.Action
}
