/*
 * Fields of one banner picture, kept as plain public fields with their capitalised names.
 */
package ucux.app.v4.infoflow.template

/**
 * One picture of a BannerListTemplate.
 */
class Banner {
    @JvmField
    var Title: String? = null
    @JvmField
    var SubTitle: String? = null
    @JvmField
    var Thumb: String? = null
    @JvmField
    var Action: String? = null
}
