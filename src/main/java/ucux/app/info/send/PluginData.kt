/*
 * Common contract for plugin entries shown by PluginAdapter and PluginViewHolder.
 */
package ucux.app.info.send

abstract class PluginData {
    abstract val name: String
    abstract val placeHolder: Int
    abstract val value: String
    abstract val actType: Int
    abstract val icon: String
}
