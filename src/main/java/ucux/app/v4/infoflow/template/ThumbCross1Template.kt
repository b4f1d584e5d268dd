/*
 * Template type 5 holding one InfoFlowItem plus Title, SubTitle, Action and zero Width and Height;
 * the empty setter discards writes.
 */
package ucux.app.v4.infoflow.template

class ThumbCross1Template : BaseTemplate() {
    override var templateType: Int
        get() = 5
        set(templateType) {}
    @JvmField
    var Item: InfoFlowItem? = null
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
