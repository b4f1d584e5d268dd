/*
 * Template type fixed at 2, whose setter ignores writes; holds SubApp entries, four edge values
 * and a Radius.
 */
package ucux.app.v4.infoflow.template

class SubAppListTemplate : BaseTemplate() {
    override var templateType: Int
        get() = 2
        set(templateType) {}
    @JvmField
    var SubApps: List<SubApp>? = null
    @JvmField
    var Left = 0
    @JvmField
    var Top = 0
    @JvmField
    var Right = 0
    @JvmField
    var Bottom = 0
    @JvmField
    var Radius = 0
}
