/*
 * Hosts MySubscribeCourseListFragment under the title "我的订阅" (my subscriptions). The theme-colored
 * status bar is applied at creation and again after each skin change, so the bar keeps matching
 * the current theme.
 */
package ucux.live.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MySubscribeCourseListActivity extends BaseReplaceToFragmentActivity {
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
        return new MySubscribeCourseListFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "我的订阅";
    }
}
