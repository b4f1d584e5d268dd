/*
 * Add-friend hub. It lists address-book contacts matched against registered accounts, and it can
 * also pick a contact from the in-app selector, open phone contacts, or go to the search screen.
 * Adding a friend always takes two steps: a target is chosen, then a screen asks for a remark name
 * and an extra message, then addUserFriendAsync sends the request. The request code of each
 * returned result shows which step finished and which target id applies: memberBean for a contact
 * picked in the selector, userBookFuid for a matched address-book row. Each of those fields must
 * be set before its extras screen returns.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.AddPhoContactActivity;
import ucux.app.adapters.UserBookMatchedAdapter;
import ucux.app.biz.ContactBookBiz;
import ucux.app.biz.ContactsBiz;
import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.frame.api.UserApi;
import ucux.frame.manager.uri.UriHolder;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.envir.AppConfigs;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.cache.AppDataCache;

public class AddFriendActivity extends InviteBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Each code ties a returned result to one step: a contact picked in the selector, extras for
     * that contact, or extras for a matched address-book row.
     */
    private static final int REQUEST_CODE_FROM_UX=2;
    private static final int REQUEST_CODE_ADD_EXTRAS=3;
    private static final int REQUEST_CODE_ADD_MATCHED_EXTRAS=4;
    UserBookMatchedAdapter adapter;

    ContactScene scene;
    Member memberBean;
    long userBookFuid=0;

    /**
     * Builds the intent for this screen from the add-friend URI through the router.
     */
    public static final Intent newIntent() {
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getAddFriendUri());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        }
        catch (Exception ex){
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after the base finish.
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void initViews() {
        titleText.setText("添加好友");
        initListDatas();
    }

    private void initListDatas() {
        List<UserAddrBookMatchModel> models= ContactBookBiz.getFilterAddrBookMatchModels();
        adapter=new UserBookMatchedAdapter(this, models, true);
        adapter.setInteractionListener(new UserBookMatchedAdapter.OnPhoneFriendClickListener() {
            @Override
            public void onAddUserBookFriend(UserAddrBookMatchModel model) {
                try {
                    // The FUID is stored before the extras screen opens, because the
                    // REQUEST_CODE_ADD_MATCHED_EXTRAS result reads it. The remark is pre-filled
                    // with the contact's name and the message with "我是" plus the current user's
                    // name.
                    userBookFuid = model.getFUID();
                    IntentUtil.runRequestExtraActivity(AddFriendActivity.this, REQUEST_CODE_ADD_MATCHED_EXTRAS,
                            "添加好友", "请输入好友备注名和备注信息", model.getName(), "我是" + AppDataCache.instance().getUser().getName());
                }catch (Exception ex){
                   AppUtil.showExceptionMsg(AddFriendActivity.this, ex);
                }
            }
        });
        this.mListView.setAdapter(adapter);
        this.mListView.setOnItemClickListener(this);
        this.mListView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int index=position-this.mListView.getHeaderViewsCount();
            // Header views are subtracted from the position, the same way as in the other list
            // screens.
            if (index < 0 || index > adapter.getCount() - 1) return;
            UserAddrBookMatchModel userBook=(UserAddrBookMatchModel)adapter.getItem(index);
            // An FUID of 0 marks a contact that has no account, so only a toast is shown instead
            // of the detail screen.
            if(userBook.getFUID()==0){
                AppUtil.showTostMsg(this, String.format("%s 还未注册%s。", userBook.getName(), AppConfigs.appName));
                return;
            }
            ContactDetailMgr.runUserDetailActy(this, userBook.getFUID());
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    protected void onUxContactClick() {
        // The selector scene is built once and then reused. It asks for a single selection, clears
        // earlier selections, does not clone them, and limits the choice to users who are not yet
        // friends.
        if(scene==null){
            scene=new ContactScene();
            scene.setActionType(ContactSceneActionType.AddUserFriend);
            scene.setClearSelected(true);
            scene.setCloneSelected(false);
            scene.setMultiSelection(false);
            scene.setSceneType(ContactSceneDataType.NoUserFriend);
        }
        PBIntentUtl.runSelectContact(this, scene, REQUEST_CODE_FROM_UX);
    }

    @Override
    protected void onTelContactClick() {
        Intent intent=new Intent(this, AddPhoContactActivity.class);
        this.startActivity(intent);
        AppUtil.startActivityAnim(this);
    }

    @Override
    protected void onSelfClick() {
        // Both this and the search action open the same search screen in add-friend mode.
        IntentUtil.runAddFriendBySearch(this);
    }

    @Override
    protected void onSearchClick() {
        IntentUtil.runAddFriendBySearch(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the branches below assume data is present.
        if(resultCode!=RESULT_OK) return;
        try {
            if (requestCode == REQUEST_CODE_FROM_UX) {
                // Takes the first selected contact from the shared SelectManager, then clears the
                // selection so it does not carry over into the next pick. An empty selection
                // throws, and the exception is caught below.
                memberBean=(Member) SelectManager.getInstance().getBooks().get(0);
                SelectManager.getInstance().clearAll();
                IntentUtil.runRequestExtraActivity(this, REQUEST_CODE_ADD_EXTRAS, "添加好友",  "请输入好友备注名和备注信息",
                        memberBean.getName(), "我是" + AppDataCache.instance().getUser().getName());

            }
            else if (requestCode == REQUEST_CODE_ADD_EXTRAS) {
                // The extras screen returns the remark name in "extra_string" and the extra
                // message in "extra_string2".
                String remarName=data.getStringExtra("extra_string");
                String extData=data.getStringExtra("extra_string2");
                addUserFriendAsync(memberBean.getUID(), remarName, extData);
            }
            else if(requestCode==REQUEST_CODE_ADD_MATCHED_EXTRAS){
                String remarName=data.getStringExtra("extra_string");
                String extData=data.getStringExtra("extra_string2");
                addUserFriendAsync(userBookFuid, remarName, extData);
            }
        }catch (Exception ex){
            AppUtil.showTostMsg(this, ex);
        }
    }

    /**
     * Sends the friend request. On success the matching address-book row is marked as requested by
     * receiverId. A null UserFriend means the other side still has to confirm. A non-null one
     * means the friendship already exists, so it is saved locally and the friend-list update event
     * is fired.
     */
    private void addUserFriendAsync(final long receiverId, String remarkName, String extraInfo){
        UserApi.addUserFriendAsync(receiverId, remarkName, extraInfo)
                .compose(new ApiScheduler<UserFriend>())
                .subscribe(new DefaultSubscriber<UserFriend>(){
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在发送请求，请稍后...");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // The failure text is built from ContentsKt.getFriendlyMessage, not from
                        // the raw exception.
                        AppUtil.toError(dialog, "请求发送失败,原因：" + ContentsKt.getFriendlyMessage(ex));
                    }

                    @Override
                    public void onNext(UserFriend friend) {
                        adapter.changeUserMatchBookToRequested(receiverId);
                        if(friend==null) {
                            AppUtil.toSuccess(dialog, "已发送好友请求，等待对方确认。");
                        }else{
                            ContactsBiz.saveUserFriend(friend);
                            dialog.dismiss();
                            AppUtil.showTostMsg(AddFriendActivity.this, "添加成功。");
                            ContactEvent.notifyUserFriendListUpdated();
                        }
                    }
                });
    }


}
