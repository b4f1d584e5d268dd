/*
 * Template type 10 holding InfoFlowVItem2 entries plus Title, SubTitle, Action and zero Width and
 * Height; the empty setter discards writes.
 */
package ucux.app.v4.infoflow.template

class ThumbTextVTemplate2 : BaseTemplate() {
    override var templateType: Int
        get() = 10
        set(templateType) {}
    @JvmField
    var Items: List<InfoFlowVItem2>? = null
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
