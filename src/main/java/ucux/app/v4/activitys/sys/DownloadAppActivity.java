/*
 * Opens an app-download screen for a single apk id, taken either from the apkid query parameter of
 * a launching URI or from the extra that newIntent stores. The base class then hosts a
 * DownloadAppFragment built from that id.
 */
package ucux.app.v4.activitys.sys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class DownloadAppActivity extends BaseReplaceToFragmentActivity {

    private long mApkId;

    public static Intent newIntent(Context context, long apkId) {
        Intent intent = new Intent(context, DownloadAppActivity.class);
        intent.putExtra("extra_data", apkId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * A URI takes priority over the extra: a query of apkid=42 gives 42, a URI without apkid makes
     * parseLong throw NumberFormatException, and an intent with neither yields -1.
     */
    @Override
    protected void preInitViews() {
        super.preInitViews();
        Uri uri = getIntent().getData();
        if (uri != null) {
            mApkId = Long.parseLong(uri.getQueryParameter("apkid"));
        } else {
            mApkId = getIntent().getLongExtra("extra_data", -1L);
        }
    }

    /**
     * Reads mApkId, so it relies on preInitViews having run first.
     */
    @Override
    protected Fragment getContentFragment() {
        return DownloadAppFragment.newInstance(mApkId);
    }

    @Override
    protected String getNavigationTitle() {
        return "应用";
    }

}
