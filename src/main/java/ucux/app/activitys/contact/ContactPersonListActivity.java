/*
 * Hosts a ContactPersonFragment for the group in "extra_data" and implements its callback. When
 * the fragment reports that the group is missing, it returns RESULT_OK with
 * EXCUTE_REFRESH_WHEN_DATA_NOT_FOUND so the group list that started it refreshes. A nav-back from
 * the fragment finishes without setting any result.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ucux.app.R;
import ucux.app.activitys.contact.impl.IContactPersonFragmentCallBack;
import ucux.core.util.LogUtil;
import ucux.entity.relation.contact.Groups;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;

/**
 * 通讯录中包含的联系人列表界面
 */
public class ContactPersonListActivity extends BaseActivityWithSkin implements IContactPersonFragmentCallBack {

    BaseContactListFragment personFragment;
    Groups mGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Load errors go to onActivityLoadError instead of propagating out of onCreate.
        try {
            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();
            setContentView(R.layout.share_layout_only_group_item);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged(){
        applyThemeColorStatusBar();
    }

    private void initViews() {
        mGroups = getIntent().getParcelableExtra("extra_data");

        personFragment = ContactPersonFragment.Companion.instance(mGroups);
        showFragment(personFragment, false);
    }

    /**
     * With isAnim, the swap is animated and put on the back stack so Back returns to the previous
     * fragment. initViews passes false, so the first fragment is neither animated nor stacked.
     */
    private void showFragment(Fragment fragment, boolean isAnim) {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(isAnim){
            ft.setCustomAnimations(R.anim.start_activity_in, R.anim.start_activity_out);
        }
        ft.replace(R.id.guidContent, fragment);
        if(isAnim){
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Override
    public void onSubGroupNotExits(Groups group) {
        // The result is set before finish so that it reaches the caller's onActivityResult along
        // with RESULT_OK.
        final Intent localIntent = new Intent();
        localIntent.putExtra("extra_data", ContactGroupListActivity.EXCUTE_REFRESH_WHEN_DATA_NOT_FOUND);
        setResult(RESULT_OK, localIntent);
        finish();
        LogUtil.e("通讯录联系人列表错误", "当前group数据不正确");
    }

    /**
     * 联系人列表界面
     */
    @Override
    public void onPersonFragmentNavBackClick() {
        // No result is set, so the caller receives RESULT_CANCELED and skips its refresh.
        finish();
        LogUtil.e("通讯录联系人列表错误", "当前group数据不正确");
    }
}
