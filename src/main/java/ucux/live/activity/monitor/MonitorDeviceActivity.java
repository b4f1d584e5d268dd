/*
 * Hosts a group's camera list. preInitViews takes gid from the data URI's query parameter or,
 * without a URI, from the "extra_data" long extra set by newIntent (default -1), and
 * getContentFragment passes it to MonitorDeviceFragment. The status bar takes the theme colour on
 * create and again on each skin change.
 */
package ucux.live.activity.monitor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MonitorDeviceActivity extends BaseReplaceToFragmentActivity {

    private long mGid;

    public static Intent newIntent(Context context, long gid) {
        Intent intent = new Intent(context, MonitorDeviceActivity.class);
        intent.putExtra("extra_data", gid);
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

    @Override
    protected void preInitViews() {
        super.preInitViews();

        Uri uri = getIntent().getData();
        if (uri != null) {
            // A URI without a numeric gid throws NumberFormatException here.
            mGid = Long.parseLong(uri.getQueryParameter("gid"));
        } else {
            mGid = getIntent().getLongExtra("extra_data", -1);
        }
    }

    @Override
    protected Fragment getContentFragment() {
        return MonitorDeviceFragment.newInstance(mGid);
    }

    @Override
    protected String getNavigationTitle() {
        return "摄像头列表";
    }
}
