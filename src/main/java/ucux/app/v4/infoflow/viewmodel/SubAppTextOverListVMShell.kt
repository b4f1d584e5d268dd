/*
 * Adapts a SubAppTextOverListTemplate. The ratio, display count and type read the template on each
 * access.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.SubAppTextOverListTemplate

class SubAppTextOverListVMShell(val data:SubAppTextOverListTemplate) : SubAppTextOverListVM {

    override val vmRatioWidth: Int
        get() = data.Width
    override val vmRatioHeight: Int
        get() = data.Height
    override val vmDisplayCnt: Float
        get() = data.DisplayCnt

    /**
     * Entries are wrapped once at construction, and a null SubApps list stays null.
     */
    override val vmSubApps: List<SubAppTextOverVM>? = data.SubApps?.map {
        SubAppTextOverVMShell(it)
    }
    override val vmTemplateType: Int
        get() = data.templateType
}
