/*
 * Shows one native tab fragment in its own screen, picked by the action type in the intent and
 * given an optional argument bundle. onCreate skips setup when the container already holds a
 * fragment. Otherwise it asks TabBiz whether the action type is a native tab, and if so builds
 * that tab's fragment class with the intent's bundle. The themed status bar color is applied on
 * creation and again on every skin change.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ucux.app.R;
import ucux.app.v4.activitys.home.tab.TabUtil;
import ucux.entity.base.TabApiModel;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;

public class NativeTabActivity extends BaseActivityWithSkin {
    private static final String EXTRA_TAB_ACTTYPE = "extra_tab_actType";
    private static final String EXTRA_TAB_ARGS = "extra_tab_args";

    /**
     * Only the action type is put in the intent, so getBundleExtra later returns null and the
     * fragment is created without arguments.
     */
    public static Intent newIntent(Context context, int actType) {
        Intent intent = new Intent(context, NativeTabActivity.class);
        intent.putExtra(EXTRA_TAB_ACTTYPE, actType);
        return intent;
    }

    /**
     * A server tab opened from the home screen's "more" popup: its fragment gets the tab's own
     * arguments (e.g. its tab id), as it would in the tab bar.
     */
    public static Intent newIntent(Context context, TabApiModel tab) {
        Intent intent = newIntent(context, tab.getActType());
        intent.putExtra(EXTRA_TAB_ARGS, TabUtil.getTabFragArgsByTabModel(tab));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_tab);
        applyThemeColorStatusBar();

        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores the earlier fragment into
        // this container, so adding a new one here would stack a second copy.
        if (fm.findFragmentById(R.id.fragment_container) != null) {
            return;
        }

        // A missing extra reads as 0, and TabBiz then decides whether that value is a native tab.
        int actType = getIntent().getIntExtra(EXTRA_TAB_ACTTYPE, 0);
        if (!TabBiz.INSTANCE.isNativeTabByActType(actType)) {
            // No fragment is added and the activity is not finished here, so the screen stays open
            // with an empty container.
            AppUtil.showExceptionMsg(NativeTabActivity.this, "Tab 配置错误");
            return;
        }

        Class<?> fragClass = TabBiz.INSTANCE.getTabFragClassByActType(actType);
        Fragment tabFragment = Fragment.instantiate(this, fragClass.getName(), getIntent().getBundleExtra(EXTRA_TAB_ARGS));
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, tabFragment);
        ft.commit();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }
}
