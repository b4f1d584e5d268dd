/*
 * Hosts RegisterByInviteCodeCompleteInfoFragment under a fixed title and passes it the string map
 * that newIntent stores under "extra_data". The fragment receives the whole extras bundle.
 */
package ucux.app.v4.activitys.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.frame.util.AppUtil;

/**
 * Description:  安全性验证
 */
public class RegisterByInviteCodeCompleteInfoActivity extends BaseReplaceToFragmentActivity{
    RegisterByInviteCodeCompleteInfoFragment mFragment;

    public static Intent newIntent(Context context, HashMap<String, String> map) {
        Intent intent = new Intent(context, RegisterByInviteCodeCompleteInfoActivity.class);
        intent.putExtra("extra_data", map);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup errors are printed and passed to AppUtil.onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);

            applyThemeColorStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        // The full extras bundle is handed over, so the fragment reads the map under the
        // "extra_data" key set by newIntent.
        mFragment = RegisterByInviteCodeCompleteInfoFragment.newInstance(getIntent().getExtras());
        return mFragment;
    }

    @Override
    protected void onNavBackClick() {
        this.finish();
    }

    @Override
    protected String getNavigationTitle() {
        return "安全性验证";
    }
}
