/*
 * Template type 9 holding InfoFlowVItem1 entries plus Title, SubTitle, Action and zero Width and
 * Height; the empty setter discards writes.
 */
package ucux.app.v4.infoflow.template

class ThumbTextVTemplate1 : BaseTemplate() {
    override var templateType: Int
        get() = 9
        set(templateType) {}
    @JvmField
    var Items: List<InfoFlowVItem1>? = null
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
