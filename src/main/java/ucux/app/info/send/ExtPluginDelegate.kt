/*
 * Wraps an ExtPlugin as PluginData, reading each property from it on every access; value comes
 * from its action field.
 */
package ucux.app.info.send

import ucux.app.R
import ucux.entity.common.ExtPlugin

data class ExtPluginDelegate(val souce:ExtPlugin):PluginData() {

    override val name: String
        get() = souce.name

    override val icon: String
        get() = souce.icon

    override val actType: Int
        get() = souce.actType

    override val value: String
        get() = souce.action

    /**
     * Every wrapped plugin shares this one waiting placeholder drawable.
     */
    override val placeHolder: Int
        get() = R.drawable.ph_home_writemsg_wait
}
