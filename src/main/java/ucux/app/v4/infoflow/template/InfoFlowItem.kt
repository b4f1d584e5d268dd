package ucux.app.v4.infoflow.template

/**
 * A picture item of the cross and slide templates.
 */
class InfoFlowItem {
    @JvmField
    var Thumb: String? = null
    @JvmField
    var Action: String? = null
}
