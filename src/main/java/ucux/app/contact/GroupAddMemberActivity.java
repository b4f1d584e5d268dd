/*
 * Entry screen for adding someone to a group, built on InviteBaseActivity's callbacks for four
 * sources: app contacts, phone contacts, search, and manual entry. Each source yields a uid, phone
 * and name, which are forwarded to a detail form. Groups of type 112 go to
 * GroupAddClassMemberActivity, and every other type goes to GroupAddTeacherOrSocialMemberActivity.
 * The nested helper holds that routing together with the flow-type constants that the class-member
 * screen reads. Page visits are tracked under a fixed page id from onCreate to onDestroy.
 */
package ucux.app.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import ucux.app.contact.addmanager.InviteBaseActivity;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.lib.UxException;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserBook;
import ucux.frame.manager.mta.MtaManager;
import ucux.impl.IContactBook;

public class GroupAddMemberActivity extends InviteBaseActivity {
    private static final int REQUEST_CODE_FROM_UX = 2;
    private static final int REQUEST_CODE_FROM_PHONE = 3;
    private static final int REQUEST_CODE_FROM_SEARCH = 4;

    Groups groups;

    long gid = 0;
    long uid = 0;
    String tel = null;
    String name = null;

    ContactScene scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // A missing group throws UxException, so screenLoadError handles it the same way as
            // any other load failure.
            groups = (Groups) getIntent().getParcelableExtra("extra_data");
            if (groups == null) {
                throw new UxException("数据错误");
            }
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the trackBeginPage call in onCreate under the same page id.
        MtaManager.trackEndPage(this, getPageId());
    }

    @Override
    protected void initViews() {
        titleText.setText("添加群成员");
    }

    @Override
    protected void onUxContactClick() {
        // The scene is built on first use and then reused: single selection, previous selection
        // cleared, and the result returned to this screen.
        if (scene == null) {
            scene = new ContactScene();
            scene.setActionType(ContactSceneActionType.Return);
            scene.setClearSelected(true);
            scene.setCloneSelected(false);
            scene.setMultiSelection(false);
            scene.setSceneType(ContactSceneDataType.All);
        }
        PBIntentUtl.runSelectContact(this, scene, REQUEST_CODE_FROM_UX);
    }


    @Override
    protected void onSearchClick() {
        IntentUtil.runInviteBySearch(this,REQUEST_CODE_FROM_SEARCH);
    }

    @Override
    protected void onTelContactClick() {
        IntentUtil.runPhoneContactListActivity(this, REQUEST_CODE_FROM_PHONE, false);
    }

    @Override
    protected void onSelfClick() {
        // Manual entry passes uid 0 and an empty phone and name, so the detail form opens blank.
        new GroupAddMemeberHelper(this, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER, groups).addMemeber(0, "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        try {
            if (requestCode == REQUEST_CODE_FROM_UX) {
                // The scene allows only one selection, so only the first book is read. The shared
                // selection is then cleared so that the next pick starts empty.
                IContactBook contact = SelectManager.getInstance().getBooks().get(0);
                SelectManager.getInstance().clearAll();
                gid = groups.getGID();
                if (contact instanceof UserFriend) {
                    UserFriend friend = (UserFriend) contact;
                    uid = friend.getFUID();
                    tel = friend.getTel();
                    name = friend.getFName();
                } else if (contact instanceof Member) {
                    Member member = (Member) contact;
                    uid = member.getUID();
                    tel = member.getTel();
                    name = member.getName();
                }
                // Same type-112 routing as addMemeber, but it passes the picked contact's uid
                // instead of 0.
                if (groups.getGTypeID() == 112){
                    IntentUtil.runGroupAddClassMemberActivity(this, groups, uid, tel, name, 12, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER);
                } else {
                    runCreateGroupMemeber(this, gid, uid, groups.getGTypeID(), name, tel, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER);
                }
            } else if (requestCode == REQUEST_CODE_FROM_PHONE) {
                // Phone-book and search results carry no uid, so 0 is passed along with their
                // phone and name.
                UserBook book = data.getParcelableExtra("extra_data");
                new GroupAddMemeberHelper(this, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER, groups).addMemeber(0, book.getTel(), book.getName());
            } else if (requestCode == REQUEST_CODE_FROM_SEARCH){
                String json = data.getStringExtra("extra_data");
                if (TextUtils.isEmpty(json)){
                    AppUtil.showTostMsg(GroupAddMemberActivity.this, "获取数据失败：数据为空。");
                    return;
                }
                // Search returns the chosen user as a JSON string, which is parsed into a UserBook
                // here.
                UserBook book = FastJsonKt.toObject(json, UserBook.class);
                new GroupAddMemeberHelper(this, GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER, groups).addMemeber(0, book.getTel(), book.getName());
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Passes the group id rather than the Groups object, with the type id as a long, the name
     * under extra_string and the phone under extra_string2.
     */
    private static void runCreateGroupMemeber(Activity context, long gid, long uid, long typeId, String name, String tel, int type) {
        Intent _intent = new Intent(context, GroupAddTeacherOrSocialMemberActivity.class);
        _intent.putExtra("EXTRA_PRIMARY", gid);
        _intent.putExtra("extra_data", uid);
        _intent.putExtra("extra_type", typeId);
        _intent.putExtra("extra_string", name);
        _intent.putExtra("extra_string2", tel);
        _intent.putExtra("EXTRA_EXTRA", type);
        context.startActivity(_intent);
        AppUtil.startActivityAnim(context);
    }

    public static class GroupAddMemeberHelper {
        /**
         * Flow types read by GroupAddClassMemberActivity on commit: 1 posts an agree-invite event,
         * 3 posts a vCard join event, and 2 creates the member directly.
         */
        public static int TYPE_AGREE_GROUP_INVITE = 1;
        public static int TYPE_GROUP_ADD_MEMBER = 2;
        public static int TYPE_JOIN_GROUP_BY_VCARD = 3;

        int type = TYPE_GROUP_ADD_MEMBER;
        Activity activity;
        Groups groups;

        public GroupAddMemeberHelper(Activity activity, int type, Groups groups) {
            this.activity = activity;
            this.groups = groups;
            this.type = type;
        }

        public void addMemeber(long uid, String tel, String name) {
            // class groups (type 112) use the parent/teacher form, all others the generic one
            if (groups.getGTypeID() == 112) {
                IntentUtil.runGroupAddClassMemberActivity(activity, groups, uid, tel, name, 12, type);
            } else {
                runCreateGroupMemeber(activity, groups.getGID(), uid, groups.getGTypeID(), name, tel, type);
            }
        }
    }

    /**
     * Fixed page id used for both the begin and end page tracking calls.
     */
    public String getPageId() {
        return "2021";
    }
}
