/*
 * Wraps a ThumbTextHTemplate2 as a ThumbTextH2VM, and every property except the items reads the
 * template on each access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbTextHTemplate2

class ThumbTextH2VMShell(val data : ThumbTextHTemplate2) : ThumbTextH2VM {

    /**
     * Built once in the constructor, so replacing data.Items later leaves this list unchanged, and
     * null stays null.
     */
    override val vmItems: List<InfoFlowHItem2VM>? = data.Items?.map { InfoFlowHItem2VMShell(it) }

    override val vmTemplateType: Int
        get() = data.templateType

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmAction: String?
        get() = data.Action
}
