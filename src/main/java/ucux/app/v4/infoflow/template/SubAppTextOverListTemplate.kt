/*
 * Template type 8 with SubAppTextOver entries, zero Width and Height, and DisplayCnt defaulting to
 * 1.1.
 */
package ucux.app.v4.infoflow.template

class SubAppTextOverListTemplate : BaseTemplate() {
    override var templateType: Int
        get() = 8
        set(templateType) {}
    @JvmField
    var SubApps: List<SubAppTextOver>? = null
    @JvmField
    var Width = 0
    @JvmField
    var Height = 0
    @JvmField
    var DisplayCnt = 1.1f
}
