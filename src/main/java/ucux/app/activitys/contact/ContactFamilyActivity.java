/*
 * Host activity for the family-members list. It supplies ContactFamilyFragment and the title
 * "我的家属" to its base class, and reapplies the theme status bar color on creation and on every skin
 * change.
 */
package ucux.app.activitys.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 家属
 */
public class ContactFamilyActivity extends BaseReplaceToFragmentActivity {

    /**
     * A plain intent with no extras; the fragment needs no arguments.
     */
    public static Intent newIntent(Context context){
        return new Intent(context, ContactFamilyActivity.class);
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
        return ContactFamilyFragment.newInstance();
    }

    @Override
    protected String getNavigationTitle() {
        return "我的家属";
    }
}
