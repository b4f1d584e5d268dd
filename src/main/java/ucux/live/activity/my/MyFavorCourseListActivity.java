/*
 * Hosts MyFavorCourseListFragment under a fixed title and tints the status bar with the theme
 * color on create and again on each skin change.
 */
package ucux.live.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MyFavorCourseListActivity extends BaseReplaceToFragmentActivity {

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
        return new MyFavorCourseListFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "我的收藏";
    }

}
