package ucux.app.v4.infoflow.template

/**
 * An item of ThumbTextVTemplate1 (picture above the title).
 */
class InfoFlowVItem1 {
    @JvmField
    var Title: String? = null
    @JvmField
    var Thumb: String? = null
    @JvmField
    var Action: String? = null
}
