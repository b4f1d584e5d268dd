/*
 * Entry activity whose wxAppID comes from the app's flavor configuration, read on every access.
 */
package ucux.core.app

import halo.android.integration.wx.BaseWxEntryActivity

open class ProductFlavorWXEntryActivity : BaseWxEntryActivity() {

    override val wxAppID: String
        get() = CoreApp.instance().pfConfigs.wxAppId
}
