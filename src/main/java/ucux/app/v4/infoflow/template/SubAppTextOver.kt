/*
 * Plain mutable holder of nullable Title, Thumb and Action strings, all starting as null.
 */
package ucux.app.v4.infoflow.template

class SubAppTextOver {
    @JvmField
    var Title: String? = null
    @JvmField
    var Thumb: String? = null
    @JvmField
    var Action: String? = null
}
