/*
 * Lets the user choose where invitees come from and relays the pick back to
 * JoinGroupByInviteActivity. It overrides the click hooks of InviteBaseActivity to open one of
 * three sources for a result: the app contact selector (multi-select, no groups), the phone
 * contact list, or invite-by-search. When a source returns OK, its request code is copied into a
 * new result as extra_type, with the source's extra_data string passed along for phone and search,
 * and the screen finishes. The app-contact path returns no data because the caller reads the
 * selection from SelectManager.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;

import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;

public class JoinGroupByInviteTypeActivity extends InviteBaseActivity {
    /**
     * These codes double as the extra_type values the caller stores in memberType.
     */
    public static final int REQUEST_CODE_FROM_UX = 1;
    public static final int REQUEST_CODE_FROM_PHONE = 2;
    public static final int REQUEST_CODE_FROM_SEARCH = 3;

    ContactScene mScene;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void finish() {
        // Every finish, including the result paths below, plays the exit animation.
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void initViews() {
        titleText.setText("邀请加入");
    }

    @Override
    protected void onSearchClick() {
        onSelfClick();
    }

    @Override
    protected void onUxContactClick() {
        // Built once and reused: multiple selection, all contact kinds except groups, previous
        // selection cleared, and the Return action so the pick comes back here.
        if(mScene==null){
            mScene = new ContactScene();
            mScene.setMultiSelection(true);
            mScene.setClearSelected(true);
            mScene.setCloneSelected(false);
            mScene.setSceneType(ContactSceneDataType.AllButGroup);
            mScene.setActionType(ContactSceneActionType.Return);
        }
        PBIntentUtl.runSelectContact(this, mScene, REQUEST_CODE_FROM_UX);
    }

    @Override
    protected void onTelContactClick() {
        IntentUtil.runPhoneContactListActivity(this,REQUEST_CODE_FROM_PHONE,true);
    }

    @Override
    protected void onSelfClick() {
        IntentUtil.runInviteBySearch(this,REQUEST_CODE_FROM_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel this screen stays open, so another source can be tried.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_CODE_FROM_UX) {
                // Only the type is returned; the selected contacts stay in SelectManager for the
                // caller.
                Intent intent = new Intent();
                intent.putExtra("extra_type",JoinGroupByInviteTypeActivity.REQUEST_CODE_FROM_UX);
                setResult(RESULT_OK, intent);
                finish();
            }else if(requestCode == REQUEST_CODE_FROM_PHONE){
                // The JSON string is forwarded without parsing; the caller decodes it.
                String userInfo = data.getStringExtra("extra_data");
                Intent intent = new Intent();
                intent.putExtra("extra_type",JoinGroupByInviteTypeActivity.REQUEST_CODE_FROM_PHONE);
                intent.putExtra("extra_data",userInfo);
                setResult(RESULT_OK, intent);
                finish();
            }else if(requestCode == REQUEST_CODE_FROM_SEARCH){
                String userInfo = data.getStringExtra("extra_data");
                Intent intent = new Intent();
                intent.putExtra("extra_type",JoinGroupByInviteTypeActivity.REQUEST_CODE_FROM_SEARCH);
                intent.putExtra("extra_data",userInfo);
                setResult(RESULT_OK, intent);
                finish();
            }

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
