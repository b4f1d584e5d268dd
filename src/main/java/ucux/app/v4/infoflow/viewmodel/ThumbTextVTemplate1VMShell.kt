/*
 * Wraps a ThumbTextVTemplate1 as a ThumbTextVTemplate1VM, reading ratio, title, subtitle, type and
 * action from the template on each access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbTextVTemplate1

class ThumbTextVTemplate1VMShell(val data : ThumbTextVTemplate1) : ThumbTextVTemplate1VM {

    /**
     * Each template item is wrapped once at construction, and the result is null rather than empty
     * when the template has no Items.
     */
    override val vmItems: List<InfoFlowVItem1VM>? = data.Items?.map { InfoFlowVItem1VMShell(it) }

    /**
     * Width and Height are passed through unchanged as the two sides of the ratio, with no dp
     * conversion applied.
     */
    override val vmRatioWidth: Int
        get() = data.Width

    override val vmRatioHeight: Int
        get() = data.Height

    override val vmTemplateType: Int
        get() = data.templateType

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmAction: String?
        get() = data.Action
}
