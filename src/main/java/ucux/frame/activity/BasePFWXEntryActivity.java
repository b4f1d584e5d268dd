/*
 * Supplies the WeChat app id, read from the platform configuration held by the LibApp singleton,
 * to the inherited WeChat entry handling.
 */
package ucux.frame.activity;

import halo.android.integration.wx.BaseWxEntryActivity;

import ucux.lib.LibApp;

public class BasePFWXEntryActivity extends BaseWxEntryActivity {

    @Override
    protected String getWxAppID() {
        return LibApp.Companion.instance().getPfConfigs().getWxAppId();
    }
}
