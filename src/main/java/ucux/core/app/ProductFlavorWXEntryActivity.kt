package ucux.core.app

import andmy.integration.wx.BaseWxEntryActivity

open class ProductFlavorWXEntryActivity : BaseWxEntryActivity() {

    override val wxAppID: String
        get() = CoreApp.instance().pfConfigs.wxAppId
}
