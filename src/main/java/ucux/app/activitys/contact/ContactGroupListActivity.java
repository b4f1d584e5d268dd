/*
 * Hosts a ContactGroupFragment for the group passed in "extra_data" and serves as its callback. A
 * tapped sub-group opens the person list for a result. When that list reports that its group no
 * longer exists, this activity has the fragment refresh the current group's sub-groups.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ucux.app.R;
import ucux.app.activitys.contact.impl.IContactGroupFragmentCallBack;
import ucux.lib.UxException;
import ucux.entity.relation.contact.Groups;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.impl.IContactBook;

/**
 * 通讯录·分支的列表界面
 */
public class ContactGroupListActivity extends BaseActivityWithSkin implements IContactGroupFragmentCallBack {

    /**
     * Read once in initViews and used again as the group to refresh in onActivityResult.
     */
    Groups mGroups; //当前群组
    BaseContactListFragment groupFragment;

    /**
     * 人员列表返回的结果: 分部数据不存在, 需要刷新
     */
    public static final int EXCUTE_REFRESH_WHEN_DATA_NOT_FOUND = 0x2;

    /**
     * Request code used to start the person list, and matched when its result comes back.
     */
    static final int REQUEST_CODE_PERSON_LIST = 0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Load errors go to onActivityLoadError instead of propagating out of onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.share_layout_only_group_item);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged(){
        super.onSkinChanged();

        applyThemeColorStatusBar();

    }

    private void initViews() {
        mGroups = getIntent().getParcelableExtra("extra_data");

        groupFragment = ContactGroupFragment.instance(mGroups);
        showFragment(groupFragment);
    }

    private void showFragment(Fragment fragment) {
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace without a back-stack entry, so Back leaves the activity instead of removing the
        // fragment.
        ft.replace(R.id.guidContent, fragment);
        ft.commit();
    }


    /**
     * 子分部列表界面
     * @param group 点击的群组
     */
    @Override
    public void onSubGroupClick(IContactBook group) {
        try {
            // Only Groups entries can open a person list; any other IContactBook raises
            // UxException, which is then shown as a message.
            if(!(group instanceof Groups))     throw new UxException("点击的数据处理失败:这不是一个有效的群组数据");

            ContactIntent.runContactPersonListActivity(this, (Groups)group, REQUEST_CODE_PERSON_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as RESULT_CANCELED from a plain Back, return before
        // data is read.
        if(resultCode != RESULT_OK)     return;
        try{
            switch (requestCode){
                case REQUEST_CODE_PERSON_LIST://人员列表返回处理
                    // A missing extra gives -1, which matches no case, so nothing is refreshed.
                    int refreshStatus = data.getIntExtra("extra_data", -1);
                    switch (refreshStatus){
                        case EXCUTE_REFRESH_WHEN_DATA_NOT_FOUND:
                            groupFragment.tryRefreshData(mGroups);  //刷新子分部
                            break;
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
