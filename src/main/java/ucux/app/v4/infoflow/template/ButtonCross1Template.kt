/*
 * A flow block with a title and an action; both are nullable, and parseToTemple fills them.
 */
package ucux.app.v4.infoflow.template

// 6格+ 大按钮式宫格
class ButtonCross1Template : BaseTemplate() {
    /**
     * Fixed type code 7; the setter ignores its argument.
     */
    override var templateType: Int
        get() = 7
        set(templateType) {}
    @JvmField
    var Title: String? = null
    @JvmField
    var Action: String? = null
}
