/*
 * A flow block holding its banners and their display mode.
 */
package ucux.app.v4.infoflow.template

// 图片滚动
class BannerListTemplate : BaseTemplate() {
    /**
     * Fixed type code 1; the setter ignores its argument.
     */
    override var templateType: Int
        get() = 1
        set(templateType) {}
    @JvmField
    var Banners: List<Banner>? = null
    /**
     * 0 shows the banner edge to edge, any other value with padding.
     */
    @JvmField
    var DisplayMode = 0
    /**
     * Width and Height stay 0 when the JSON leaves them out.
     */
    @JvmField
    var Width = 0
    @JvmField
    var Height = 0
}
