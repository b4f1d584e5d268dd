/*
 * Container screen for the full hot-course list. It gives the replace-to-fragment base activity a
 * new CourseMoreHotListFragment as its content and a fixed navigation title. It applies the theme
 * color to the status bar on create and after a skin change.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 更多热播课程容器
 */
public class CourseMoreHotActivity extends BaseReplaceToFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base activity's setup is done before the status bar is
        // colored.
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        // Returns a new fragment on each call.
        return new CourseMoreHotListFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "热播课程";
    }
}
