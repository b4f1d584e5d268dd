/*
 * Hosts the registration type-choice screen: the base activity shows the fragment returned by
 * getContentFragment under the "注册" title. The themed status bar is applied on creation and again
 * after every skin change so it follows the current skin.
 */
package ucux.app.v4.activitys.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class RegisterTypeChoiceActivity extends BaseReplaceToFragmentActivity {
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, RegisterTypeChoiceActivity.class);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Runs after super so the status bar picks up the newly applied skin.
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        return RegisterTypeChoiceFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return "注册";
    }
}
