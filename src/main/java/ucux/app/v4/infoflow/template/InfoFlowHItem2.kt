/*
 * Same fields as InfoFlowHItem1 except for two bottom description texts; every field is nullable
 * and stays null when the JSON omits it.
 */
package ucux.app.v4.infoflow.template

/**
 * An item of ThumbTextHTemplate2 (picture beside the texts, 2:1), with two bottom texts.
 */
class InfoFlowHItem2 {
    @JvmField
    var Title: String? = null
    @JvmField
    var SubTitle: String? = null
    @JvmField
    var TextBottomDesc1: String? = null
    @JvmField
    var TextBottomDesc2: String? = null
    @JvmField
    var Thumb: String? = null
    @JvmField
    var Action: String? = null
}
