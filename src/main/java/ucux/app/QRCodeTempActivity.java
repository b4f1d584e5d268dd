/*
 * Takes a URI opened from outside, such as a scanned QR link, and hands it to UriResolver, then
 * closes itself. A user who is not logged in, or an intent with no data, is sent to the login
 * screen.
 */
package ucux.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.mgr.cache.AppDataCache;

public class QRCodeTempActivity extends BaseActivityWithSkin {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);


            // When not logged in, the URI is ignored entirely and the user is not brought back to
            // it after logging in.
            if (!AppDataCache.instance().isLogin()) {
                IntentUtil.runLoginActy(this, Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
                return;
            }

            Uri uri = getIntent().getData();
            if (uri != null) {
                UriResolver.INSTANCE.resolver(this, uri.toString());
                finish();
            }else{
                IntentUtil.runLoginActy(this, Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
            }


        } catch (Exception e) {
            // Any failure, including one from super.onCreate, is shown as a toast; this handler
            // does not call finish().
            AppUtil.showTostMsg(this, e);
        }
    }
}
