/*
 * Holds a plugin defined inside the app; actType defaults to 1 and icon to an empty string.
 */
package ucux.app.info.send

data class LocalPlugin(override val name: String,
                       override val placeHolder: Int,
                       override val value: String,
                       override val actType: Int = 1,
                       override val icon: String = "") : PluginData() {

}
