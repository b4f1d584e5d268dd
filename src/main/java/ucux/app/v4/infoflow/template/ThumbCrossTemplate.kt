/*
 * Template type 13 with one InfoFlowItem, four edge values, Width and Height defaulting to 16 and
 * 9, an optional BackColor string and a BottomLine flag.
 */
package ucux.app.v4.infoflow.template

// 横图
class ThumbCrossTemplate : BaseTemplate() {
    override var templateType: Int
        get() = 13
        set(templateType) {}
    @JvmField
    var Item: InfoFlowItem? = null
    @JvmField
    var Left = 0
    @JvmField
    var Top = 0
    @JvmField
    var Right = 0
    @JvmField
    var Bottom = 0
    @JvmField
    var Width = 16
    @JvmField
    var Height = 9
    @JvmField
    var BackColor: String? = null
    @JvmField
    var BottomLine = false
}
