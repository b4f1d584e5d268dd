/*
 * Open template of type 4 with an InfoFlowItem list, Title, SubTitle, Action and zero Width and
 * Height; the empty setter discards writes.
 */
package ucux.app.v4.infoflow.template

open class ThumbSlideTemplate : BaseTemplate() {
    override var templateType: Int
        get() = 4
        set(templateType) {}
    @JvmField
    var Items: List<InfoFlowItem>? = null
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
