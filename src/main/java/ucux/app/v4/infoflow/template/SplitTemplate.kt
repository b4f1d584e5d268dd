package ucux.app.v4.infoflow.template

// 分隔
class SplitTemplate : BaseTemplate() {
    /**
     * Fixed type code 3; the setter ignores its argument.
     */
    override var templateType: Int
        get() = 3
        set(templateType) {}
    /**
     * Colour without the leading '#', e.g. "f0f0f0".
     */
    @JvmField
    var Color: String? = null
    @JvmField
    var Height = 0
}
