/*
 * Hosts MyPlayedCourseListFragment under the title "观看记录" (watch history). The theme-colored
 * status bar is applied on creation and again whenever the skin changes, so it follows the current
 * theme.
 */
package ucux.live.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MyPlayedCourseListActivity extends BaseReplaceToFragmentActivity {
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
        return new MyPlayedCourseListFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "观看记录";
    }
}
