/*
 * Texts, picture and action of one item; every field is nullable and stays null when the JSON
 * leaves it out.
 */
package ucux.app.v4.infoflow.template

/**
 * An item of ThumbTextHTemplate1 (picture beside the texts).
 */
class InfoFlowHItem1 {
    @JvmField
    var Title: String? = null
    @JvmField
    var SubTitle: String? = null
    @JvmField
    var TextBottomDesc: String? = null
    @JvmField
    var Thumb: String? = null
    @JvmField
    var Action: String? = null
}
