/*
 * Hosts MyOrderListFragment under a fixed title and tints the status bar with the theme color on
 * create and on each skin change. newIntent builds the explicit intent that opens this screen.
 */
package ucux.live.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MyOrderListActivity extends BaseReplaceToFragmentActivity {

    /**
     * Takes no extras, so callers need only a context to open the order list.
     */
    public static Intent newIntent(Context context){
        return new Intent(context, MyOrderListActivity.class);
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
    protected Fragment getContentFragment() {
        return new MyOrderListFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "我的订单";
    }

}
