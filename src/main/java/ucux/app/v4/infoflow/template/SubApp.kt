package ucux.app.v4.infoflow.template

/**
 * One app of a SubAppListTemplate: title, icon and action.
 */
class SubApp {
    @JvmField
    var Title: String? = null
    @JvmField
    var Thumb: String? = null
    @JvmField
    var Action: String? = null
}
