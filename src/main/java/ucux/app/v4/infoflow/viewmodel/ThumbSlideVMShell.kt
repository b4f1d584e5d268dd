/*
 * Wraps a ThumbSlideTemplate as a ThumbSlideVM, passing title, subtitle, type and action straight
 * through from the template.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.ThumbSlideTemplate

class ThumbSlideVMShell(val data : ThumbSlideTemplate) : ThumbSlideVM {

    /**
     * Mapped once at construction, and null when the template has no Items.
     */
    override val vmItems: List<InfoFlowItemVM>? = data.Items?.map { InfoFlowItemVMShell(it) }

    override val vmTitle: String?
        get() = data.Title

    override val vmSubTitle: String?
        get() = data.SubTitle

    override val vmTemplateType: Int
        get() = data.templateType

    override val vmAction: String?
        get() = data.Action
}
