/*
 * Template type 11 holding InfoFlowHItem1 entries plus Title, SubTitle, Action and zero Width and
 * Height; the empty setter discards writes.
 */
package ucux.app.v4.infoflow.template

class ThumbTextHTemplate1 : BaseTemplate() {
    override var templateType: Int
        get() = 11
        set(templateType) {}
    @JvmField
    var Items: List<InfoFlowHItem1>? = null
    @JvmField
    var Title: String? = null
    @JvmField
    var SubTitle: String? = null
    @JvmField
    var Action: String? = null
    @JvmField
    var Width = 0
    @JvmField
    var Height = 0
}
