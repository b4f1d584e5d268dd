/*
 * Adapts an InfoFlowVItem2 record to InfoFlowVItem2VM. The text fields read the record on every
 * access, while the transparency is derived once at construction: for example, a Transparency of
 * 40 becomes 0.4f.
 */
package ucux.app.v4.infoflow.viewmodel

import ucux.app.v4.infoflow.template.InfoFlowVItem2

class InfoFlowVItem2VMShell(val data: InfoFlowVItem2)  : InfoFlowVItem2VM{


    override val vmAction: String?
        get() = data.Action
    // Transparency is given as a percentage (0-100)
    override val vmLayerTransparency: Float = data.Transparency * 1.0f / 100
    override val vmSubTitle: String?
        get() = data.SubTitle
    override val vmThumb: String?
        get() = data.Thumb
    override val vmThumbBottomDesc: String?
        get() = data.ThumbBottomDesc
    override val vmTextBottomDesc: String?
        get() = data.TextBottomDesc
    override val vmTitle: String?
        get() = data.Title
}
