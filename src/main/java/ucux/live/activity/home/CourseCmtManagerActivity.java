/*
 * Hosts the comment-management fragment in a single-fragment activity. It re-tints the status bar
 * on create and on every skin change, and hands each activity result to the first fragment, so
 * that camera or album results reach that fragment's input.
 */
package ucux.live.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import halo.common.util.Util_collectionKt;

import java.util.List;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class CourseCmtManagerActivity extends BaseReplaceToFragmentActivity {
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
        return CourseCmtManagerFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return "答疑管理";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only index 0 receives the result, so this relies on the content fragment being the first
        // one registered; a null or empty list drops the result.
        List<Fragment> frags = getSupportFragmentManager().getFragments();
        if (!Util_collectionKt.isNullOrEmpty(frags)) {
            frags.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }
}
