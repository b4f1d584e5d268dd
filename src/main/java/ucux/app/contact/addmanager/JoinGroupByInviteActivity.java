/*
 * Collects a target group and a set of invitees, then sends a group invitation carrying a message
 * the user types. The group is picked through the contact selector in a single-select, group-only
 * scene. Invitees are picked through JoinGroupByInviteTypeActivity, whose returned type (1 app
 * contacts, 2 phone contacts, 3 search) is stored in memberType and decides whether members,
 * userBooks or searchBook holds the choice. Contact-selector results are read from the shared
 * SelectManager and cleared right after reading. On commit the phone numbers are gathered, an
 * input dialog previews the message inside a template from the local value list, and inviteAsync
 * posts it and closes the screen on success.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_deviceKt;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserBook;
import ucux.enums.ValueListType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.biz.BaseBiz;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.UriHolder;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.IContactBook;

public class JoinGroupByInviteActivity extends BaseActivityWithSkin implements View.OnClickListener {
    private static final int REQUEST_CODE_ADD_MEMBER = 1;
    private static final int REQUEST_CODE_ADD_GROUP = 2;
    /**
     * 0 means no invitees chosen yet; 1, 2 and 3 are the REQUEST_CODE_FROM_* values of
     * JoinGroupByInviteTypeActivity, set in onActivityResult. Commit reads only the field matching
     * the current type, so a list left over from another type is ignored.
     */
    int memberType = 0;
    /**
     * Stays null until a group comes back from the selector; commit refuses to continue while it
     * is null, which also keeps inviteAsync from reading a null group.
     */
    Groups mGroups;
    List<IContactBook> members;
    List<UserBook> userBooks;

    UserBook searchBook;

    Button btnCommit;

    TextView tvGroup;
    TextView tvGroupAdd;
    TextView tvMembers;
    TextView tvMemberAdd;

    /**
     * Built on the first group pick and reused for later picks.
     */
    ContactScene gScene;


    /**
     * Builds the intent through the router from the join-invite URI rather than from a class
     * reference.
     */
    public static final Intent newIntent() {
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getJoinInviteUri());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The try also covers super.onCreate and layout inflation, so a failure while building the
        // screen is reported through screenLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_invite_to_join);
            applyThemeColorStatusBar();
            findViews();
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the page tracking opened in onCreate with the same page id.
        MtaManager.trackEndPage(this,getPageId());
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("邀请加入");
        tvMembers = (TextView) findViewById(R.id.tv_members);
        tvGroup = (TextView) findViewById(R.id.tv_group);
        tvMemberAdd = (TextView) findViewById(R.id.tv_member_add);
        tvMemberAdd.setOnClickListener(this);
        tvGroupAdd = (TextView) findViewById(R.id.tv_group_add);
        tvGroupAdd.setOnClickListener(this);
        btnCommit = (Button) findViewById(com.coinsight.hxw.R.id.btn_commit);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            // Any exception thrown by a handler is turned into a message by showExceptionMsg.
            int vid = view.getId();
            if (vid == ucux.bl.R.id.navBack) {
                finish();
            } else if (vid == R.id.tv_member_add) {
                onAddMemberClick();
            } else if (vid == R.id.tv_group_add) {
                onAddGroupClick();
            } else if (vid == com.coinsight.hxw.R.id.btn_commit) {
                onCommitClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Checks run in order: group chosen, invitees for the current memberType, then network. Each
     * failure shows a toast and returns before any dialog opens.
     */
    private void onCommitClick() {
        if (mGroups == null) {
            AppUtil.showTostMsg(this, "您忘了选择加入的群组喔！");
            return;
        }
        ArrayList<String> phoList = new ArrayList<>();
        if (memberType == 1) {
            if (members == null || members.size() == 0) {
                AppUtil.showTostMsg(this, "您忘了选择邀请的人员喔！");
                return;
            }
            // A book that is neither a UserFriend nor a Member adds nothing, and entries with an
            // empty phone number are skipped, so phoList can end up empty even when members is
            // not.
            for (IContactBook book : members) {
                if (book instanceof UserFriend) {
                    UserFriend userFriend = (UserFriend) book;
                    if (TextUtils.isEmpty(userFriend.getTel())) continue;
                    phoList.add(userFriend.getTel());
                }

                if (book instanceof Member) {
                    Member user = ((Member) book);
                    if (TextUtils.isEmpty(user.getTel())) continue;
                    phoList.add(user.getTel());
                }

            }
        } else if (memberType == 2) {
            if (userBooks == null || userBooks.size() == 0) {
                AppUtil.showTostMsg(this, "您忘了选择邀请的人员喔！");
                return;
            }
            for (UserBook book : userBooks) {
                phoList.add(book.getTel());
            }
        }else if (memberType == 3) {
            if (searchBook == null) {
                AppUtil.showTostMsg(this, "您忘了选择邀请的人员喔！");
                return;
            }
            phoList.add(searchBook.getTel());
        }else{
            AppUtil.showTostMsg(this, "您忘了选择邀请的人员喔！");
            return;
        }
        if (!Util_deviceKt.isNetworkConnected(this)) {
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }
        // The template is the name of the first stored InviteSmsSuffix entry. A missing list, an
        // empty list or an empty name falls back to "{0}", so the preview then equals the typed
        // text.
        List<ValueListApiModel> suffixModels = BaseBiz.queryValueListApiModelsDB(ValueListType.InviteSmsSuffix);
        String suffix = "";
        if (suffixModels != null) {
            if(suffixModels.size()>0) {
                suffix = suffixModels.get(0).getName();
            }
        }

        if(TextUtils.isEmpty(suffix)){
            suffix = "{0}";
        }
        // Final copy so the anonymous watcher below can read the chosen template.
        final String contentModel = suffix;
        InputAlertDialog dialog = new InputAlertDialog(this);
        dialog.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String hint = dialog.getEditText();
                    // Empty input restores the initial title and content set further down.
                    if(TextUtils.isEmpty(hint)){
                        dialog.setTitleText("");
                        dialog.setContentText("邀请语");
                    }else{
                        dialog.setTitleText("邀请语预览");
                        dialog.setContentText(MessageFormat.format(contentModel,hint));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.setContentText("邀请语");
        dialog.setHintText("请输入邀请语...");
        dialog.setConfirmText("确定")
                .setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                    @Override
                    public void onClick(InputAlertDialog sDialog) {
                        sDialog.dismiss();
                        inviteAsync(phoList, sDialog.getEditText());
                    }
                });
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends the group id, message and numbers through SnsApi, with ApiScheduler applied via
     * compose. A loading dialog opened in onStart is reused by onError and onNext to show the
     * outcome, and confirming success finishes this screen.
     */
    private void inviteAsync(ArrayList<String> phoList, String text) {
        SnsApi.inviteJoinGroup(mGroups.getGID(),text,phoList)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Object>() {
                    // Kept on the subscriber so each callback updates the same loading dialog.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        AppUtil.toSuccess(dialog, "发送邀请成功。", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                finish();
                            }
                        });
                    }
                });
    }

    private void onAddMemberClick() {
        // Started for a result that carries extra_type and, for phone and search, an extra_data
        // JSON string.
        Intent intent = new Intent(this, JoinGroupByInviteTypeActivity.class);
        this.startActivityForResult(intent, REQUEST_CODE_ADD_MEMBER);
    }

    private void onAddGroupClick() {
        // Single selection, groups only, previous selection cleared, and the Return action, so the
        // selector hands the choice back instead of acting on it.
        if(gScene==null){
            gScene = new ContactScene();
            gScene.setMultiSelection(false);
            gScene.setClearSelected(true);
            gScene.setCloneSelected(false);
            gScene.setSceneType(ContactSceneDataType.OnlyGroup);
            gScene.setActionType(ContactSceneActionType.Return);
        }
        PBIntentUtl.runSelectContact(this,gScene,REQUEST_CODE_ADD_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier choices untouched.
        if(resultCode!=RESULT_OK){return;}
        try {
            if(requestCode==REQUEST_CODE_ADD_GROUP){
                // Takes the first selected book and casts it to Groups, which relies on the
                // group-only, single-select scene. Clearing afterwards keeps this choice out of
                // the next selector run.
                mGroups = (Groups)SelectManager.getInstance().getBooks().get(0);
                SelectManager.getInstance().clearAll();
                tvGroup.setText(mGroups.getName());
            }
            if(requestCode==REQUEST_CODE_ADD_MEMBER){
                // A result without extra_type is treated as an app-contact pick.
                memberType = data.getIntExtra("extra_type",JoinGroupByInviteTypeActivity.REQUEST_CODE_FROM_UX);
                if(memberType == JoinGroupByInviteTypeActivity.REQUEST_CODE_FROM_UX){
                    // Copied into a new list before the shared selection is cleared.
                    members = new ArrayList<>(SelectManager.getInstance().getBooks().size());
                    members.addAll(SelectManager.getInstance().getBooks());
                    SelectManager.getInstance().clearAll();
                    // Each name is prefixed with "、" and the first character is then removed: for
                    // A and B this gives "、A、B", then "A、B".
                    StringBuilder stringBuilder = new StringBuilder();
                    for(IContactBook book:members){
                        stringBuilder.append("、").append(book.getMainName());
                    }
                    if(stringBuilder.length()>0) {
                        stringBuilder = stringBuilder.replace(0, 1, "");
                    }
                    tvMembers.setText(stringBuilder.toString());
                }else if(memberType == JoinGroupByInviteTypeActivity.REQUEST_CODE_FROM_PHONE){
                    String userInfo = data.getStringExtra("extra_data");
                    // Phone results arrive as a JSON array string and are parsed with the FastJson
                    // helper.
                    userBooks = FastJsonKt.toObjectList(userInfo,UserBook.class);
                    StringBuilder stringBuilder = new StringBuilder();
                    for(UserBook book:userBooks){
                        stringBuilder.append("、").append(book.getName());
                    }
                    if(stringBuilder.length()>0) {
                        stringBuilder = stringBuilder.replace(0, 1, "");
                    }
                    tvMembers.setText(stringBuilder.toString());
                }else if(memberType == JoinGroupByInviteTypeActivity.REQUEST_CODE_FROM_SEARCH){
                    String userInfo = data.getStringExtra("extra_data");
                    // A search result is a single JSON object rather than a list.
                    searchBook = FastJsonKt.toObject(userInfo, UserBook.class);
                    tvMembers.setText(searchBook.getName());
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this,e);
        }
    }

    /**
     * Page id passed to both begin and end page tracking.
     */
    public String getPageId() {
        return "2015";
    }
}
