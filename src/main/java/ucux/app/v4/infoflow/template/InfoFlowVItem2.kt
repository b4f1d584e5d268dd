package ucux.app.v4.infoflow.template

/**
 * An item of ThumbTextVTemplate2 (upright picture with texts on and below it).
 */
class InfoFlowVItem2 {
    @JvmField
    var Title: String? = null
    @JvmField
    var SubTitle: String? = null
    @JvmField
    var Thumb: String? = null
    /**
     * Text shown on the bottom of the picture.
     */
    @JvmField
    var ThumbBottomDesc: String? = null
    /**
     * Text shown below the title.
     */
    @JvmField
    var TextBottomDesc: String? = null
    /**
     * Transparency of the layer on the picture, in percent (0-100).
     */
    @JvmField
    var Transparency = 0
    @JvmField
    var Action: String? = null
}
