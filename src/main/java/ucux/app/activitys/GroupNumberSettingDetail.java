/*
 * Screen for one group chat's settings: it loads the group's session record by session id or group
 * id and binds it to rows and switches, then sends each edit to the server through PmApi. The
 * session record and its local session-list entry are shared by all handlers, and most successful
 * updates are passed on through PMBiz.handGroupAsyncResult and SessionBiz. Views are bound in
 * initContain before notifyData fills them, and switch listeners are attached only after the first
 * fill. Rows for renaming, the description, the picture, muting and the join policy act only when
 * the current user id matches the group's creator id.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.android.pig.content.media.PigImageCrop;

import java.io.IOException;

import ms.view.RoundImageView;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.EventBus;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.R;
import ucux.app.biz.ForwordBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.hxchat.ChatScene;
import ucux.app.managers.AttachmentManager;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.chat.ChatJoinTypeActivity;
import ucux.core.ContentsKt;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.AttachmentApi;
import ucux.entity.content.VCardContent;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PMSStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PmApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.AppDataCache;

public class GroupNumberSettingDetail extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Both extras are read, so an intent carrying PMSID and GID starts both lookups; -1 marks an
     * absent extra. Any exception during setup is printed and passed to the load-error screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_group_number_detail);
            this.applyThemeColorStatusBar();
            EventCenter.registerEventBus(this);
            initTitle();
            Intent intent = getIntent();

            this.mPmsId = intent.getLongExtra("PMSID", -1);
            //pmsId不为空，通过pmsid获取群聊信息
            if (this.mPmsId != -1) {
                // Runs asynchronously; mPmsId is already set here, so the success callback can
                // look up the session-list entry by it.
                requestNetByPmsId(this.mPmsId);
            }
            //gid不为空，通过gid获取群聊信息
            this.mGid = intent.getLongExtra("GID", -1);
            if (this.mGid != -1) {
                // State 0 is passed both to the local lookup and, if that finds nothing, to the
                // network fallback as its type argument.
                requestNetByGID(this.mGid, 0);
            }

        } catch (final Exception e) {
            e.printStackTrace();
            AppUtil.screenLoadError(this, e);
        }


    }

    @Override
    public void onSkinChanged() {
        // The status bar follows the theme colour, so it is reapplied whenever the skin changes.
        this.applyThemeColorStatusBar();
    }

    /**
     * 绑定GID
     *
     * @param gid
     * @return
     */
    public static Intent newIntentByGid(Context context, long gid) {
        // Carries only the group id, so onCreate takes the GID path and mPmsId is later filled
        // from the loaded session.
        Intent intent = new Intent(context, GroupNumberSettingDetail.class);
        intent.putExtra("GID", gid);
        return intent;
    }

    /**
     * Carries only the session id, so onCreate takes the PMSID path with its loading dialog.
     */
    public static Intent newIntentByPmsid(Context context, long pmsid) {
        Intent intent = new Intent(context, GroupNumberSettingDetail.class);
        intent.putExtra("PMSID", pmsid);
        return intent;
    }

    /**
     * 通过GID获取PMSessionResult
     * <p/>
     * 发送请求
     * <p/>
     * 更新界面
     *
     * @param gid
     */
    private void requestNetByGID(long gid, int state) {
        try {
            // Looks the group up locally first; a non-null result is bound at once on the UI
            // thread, otherwise the network request below runs.
            PMSessionResult pmSessionResult = PMBiz.getPMSessionResultByGID(gid, state);
            if (pmSessionResult != null) {
                this.mPMSessionResult = pmSessionResult;
                this.mPmsId = pmSessionResult.getPMSID();
                // The session-list entry may come back null; notifyData and the top-pin switch
                // guard against that in different ways.
                this.mAPPSD = SessionBiz.getAppSdByPMSID(mPmsId);
                initContain();
                notifyData();
                // Setting mFirst here means a local hit is already marked as loaded when the first
                // onResume runs, so that onResume also requests a fresh copy by session id.
                this.mFirst = true;
            } else
                getGrpPMSByCompGID(gid, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestNetByPmsId(long pmId) {
        // The dialog stays open until the callback dismisses it or turns it into an error message.
        final SweetAlertDialog mDialog = AppUtil.showLoading(this, "正在获取数据，请稍后...");
        PMBiz.getPMSessionResult(pmId, new PMBiz.IGetPMSByIDApiCallBack() {
            @Override
            public void onSuccess(PMSessionResult pmSessionResult, boolean isCache) {
                try {
                    mDialog.dismiss();
                    mPMSessionResult = pmSessionResult;
                    if (mPMSessionResult == null) {
                        AppUtil.showTostMsg(mActivity, "PMSessionResult返回为空，系统错误");
                        return;
                    } else {
                        // Views must be bound by initContain before notifyData writes into them;
                        // mFirst then allows onResume to refresh.
                        mAPPSD = SessionBiz.getAppSdByPMSID(mPmsId);
                        initContain();
                        notifyData();
                        mFirst = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResultError(Exception ex) {
                // Both failure callbacks turn the loading dialog into an error showing a friendly
                // form of the exception.
                AppUtil.toError(mDialog, "获取失败,请重试" + ContentsKt.getFriendlyMessage(ex));
            }

            @Override
            public void onError(Throwable ex) {
                AppUtil.toError(mDialog, "获取失败,请重试" + ContentsKt.getFriendlyMessage(ex));

            }
        });
    }

    /**
     * Guards setonListener so the four switch listeners are attached only once, even though
     * notifyData calls it on every refresh.
     */
    private boolean isFirstListener = true;

    /**
     * Called at the end of notifyData, after the switches are set from data, so the first fill
     * does not trigger any server request.
     */
    private void setonListener() {
        if (isFirstListener) {
            this.sb_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle calls the server with the new checked value; the switch itself
                    // is not reset if the request fails.
                    SaveInConnection(mPmsId, isChecked);

                }
            });
            this.sb_message_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Pinning is stored locally only: an SNO of 0 means not pinned, and any
                    // positive value means pinned. For example, toggling on with SNO 0 stores 1,
                    // while toggling on with SNO 3 keeps 3.
                    try {
                        if (isChecked) {
                            if (mAPPSD.getSNO() == 0)
                                mAPPSD.setSNO(1);
                        } else {
                            if (mAPPSD.getSNO() > 0)
                                mAPPSD.setSNO(0);
                        }
                        // Saves the session-list entry even when SNO did not change; a null entry
                        // raises an exception that is caught and printed.
                        SessionBiz.insertSD(mAPPSD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            this.sb_span_say.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only reachable by the creator, because notifyData hides the mute row for
                    // other users.
                    ForbidPMSession(mPmsId, isChecked);
                }
            });
            this.sb_recomment_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SetPMSNoDisturb(mPmsId, isChecked);
                }
            });
        }
        isFirstListener = false;
    }

    /**
     * The view fields below stay null until initContain runs, which happens only after a group has
     * loaded.
     */
    private RelativeLayout group_name, group_nick;
    private RoundImageView group_iv_logo;
    private TextView tv_research, tv_numbers, tv_introduction, tv_person_nick, tv_policy;
    private RelativeLayout group_rl_numbers, group_rl_introduction;
    private Button group_bt_exit;
    private SwitchButton sb_save, sb_message_top, sb_span_say, sb_recomment_group;
    private RelativeLayout rl_span_say;
    /**
     * mBundle and mIntent are created once and reused for every ModifyNickActivity launch.
     */
    private Bundle mBundle;
    private Intent mIntent;
    private LinearLayout mGroupVisible;
    /**
     * Kept so anonymous callbacks can pass the activity where a Context or Activity is needed.
     */
    private Activity mActivity = this;
    /**
     * True after the first successful load; gates the refresh in onResume.
     */
    private boolean mFirst;
    /**
     * Current group record; replaced on loads and some server replies, and edited in place by the
     * modify handlers.
     */
    private PMSessionResult mPMSessionResult;
    /**
     * -1 until an id is known; updated from the record when loading by group id.
     */
    private long mPmsId;
    private long mGid;
    /**
     * Local session-list entry for this group, holding the pin order and, on other paths, title,
     * picture and tip level.
     */
    private AppSD mAPPSD;


    /**
     * 初始化数据绑定控件，添加监听
     */
    private void initContain() {
        // Can run more than once (SetPMSNoDisturb calls it again); it simply finds and wires the
        // same views again.
        rl_span_say = (RelativeLayout) findViewById(R.id.rl_span_say);
        RelativeLayout group_rl_code = (RelativeLayout) findViewById(R.id.group_rl_code);
        RelativeLayout rl_group_logo = (RelativeLayout) findViewById(R.id.group_rl_logo);
        RelativeLayout rl_clean_record = (RelativeLayout) findViewById(R.id.rl_clean_record);

        rl_span_say.setOnClickListener(this);
        rl_clean_record.setOnClickListener(this);

        rl_group_logo.setOnClickListener(this);
        group_rl_code.setOnClickListener(this);
        tv_research = (TextView) findViewById(R.id.tv_research);
        tv_policy = (TextView) findViewById(R.id.tv_policy);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        tv_numbers = (TextView) findViewById(R.id.tv_numbers);
        group_rl_introduction = (RelativeLayout) findViewById(R.id.group_rl_introduction);
        group_rl_introduction.setOnClickListener(this);
        tv_person_nick = (TextView) findViewById(R.id.tv_person_nick);
        group_iv_logo = (RoundImageView) findViewById(R.id.group_iv_logo);
        group_rl_numbers = (RelativeLayout) findViewById(R.id.group_rl_numbers);
        group_nick = (RelativeLayout) findViewById(R.id.group_nick);
        group_name = (RelativeLayout) findViewById(R.id.group_name);
        group_name.setOnClickListener(this);

        //群里可搜群的可见性
        mGroupVisible = (LinearLayout) findViewById(R.id.ll_group_visible);
        //群的权限
        RelativeLayout group_jurisdiction = (RelativeLayout) findViewById(R.id.group_jurisdiction);
        group_jurisdiction.setOnClickListener(this);


        group_rl_numbers.setOnClickListener(this);
        group_nick.setOnClickListener(this);

        group_bt_exit = (Button) findViewById(R.id.group_bt_exit);
        group_bt_exit.setOnClickListener(this);
        sb_save = (SwitchButton) findViewById(R.id.sb_save);
        sb_recomment_group = (SwitchButton) findViewById(R.id.sb_recomment_group);
        sb_span_say = (SwitchButton) findViewById(R.id.sb_span_say);
        sb_message_top = (SwitchButton) findViewById(R.id.sb_message_top);
    }

    /**
     * Shown to non-members: member-only sections and the exit button are hidden, and the join
     * button is shown and wired to onClick.
     */
    private void NotGroupPerson() {
        mGroupVisible.setVisibility(View.GONE);
        group_rl_numbers.setVisibility(View.GONE);
        group_nick.setVisibility(View.GONE);
        Button btAdd = (Button) findViewById(R.id.group_bt_add);
        btAdd.setVisibility(View.VISIBLE);
        btAdd.setOnClickListener(this);
        group_bt_exit.setVisibility(View.GONE);
    }

    private void setGroupPic() {
        // Loads the stored picture URL into the round logo view through the app's profile image
        // loader.
        ImageLoader.loadProfile(mPMSessionResult.getPic(), group_iv_logo);
    }

    /**
     * 绑定数据
     */
    private void notifyData() {
        // The extra null checks below repeat this guard and are always true once it passes.
        if (mPMSessionResult == null)
            return;
        //判断是否为创建者：创建者解散群聊，普通成员退出群聊
        if (mPMSessionResult != null && AppDataCache.instance().getUser() != null && mPMSessionResult.getCUID() == AppDataCache.instance().getUser().getUID()) {
            group_bt_exit.setText("解散群聊");
            // The mute switch reflects whether the group status equals the all-forbid value.
            if (mPMSessionResult.getStatus() == PMSStatus.AllForbid.getValue())
                sb_span_say.setChecked(true);
            else
                sb_span_say.setChecked(false);
            rl_span_say.setVisibility(View.VISIBLE);
        } else {
            group_bt_exit.setText("退出群聊");
            rl_span_say.setVisibility(View.GONE);
        }

        this.tv_research.setText(mPMSessionResult.getName());
        int names = mPMSessionResult.getCurUserCnt();
        tv_numbers.setText(String.valueOf(names));

        // Non-members get the join layout; members keep the exit or dissolve button visible.
        if (mPMSessionResult != null && !mPMSessionResult.getIsMember()) {
            NotGroupPerson();
        } else {
            group_bt_exit.setVisibility(View.VISIBLE);
        }


        tv_introduction.setText(mPMSessionResult.getDesc());
        sb_save.setChecked(mPMSessionResult.getIsSave());
        if (mAPPSD != null) {
            // Skipped when no session-list entry exists, so the pin switch keeps its previous
            // state.
            sb_message_top.setChecked(mAPPSD.getSNO() > 0);

        }
        sb_recomment_group.setChecked(mPMSessionResult.getNoDisturb());
        setonListener();
        tv_person_nick.setText(mPMSessionResult.getMyNickName());
        int groupPolicy = mPMSessionResult.getGroupPolicy();
        // Policy codes map to labels: 0 review, 1 manual add, 2 invite code, 3 no review. Any
        // other value leaves the previous label in place.
        if (groupPolicy == 0)
            tv_policy.setText("管理员审核");
        else if (groupPolicy == 1)
            tv_policy.setText("管理员手动添加");
        else if (groupPolicy == 2)
            tv_policy.setText("邀请码加入");
        else if (groupPolicy == 3)
            tv_policy.setText("无需审核");
        setGroupPic();
    }


    /**
     * 添加Title
     */
    private void initTitle() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) this.findViewById(ucux.bl.R.id.navTitle)).setText("群聊设置");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch is inside a try, so a bad result is shown as an exception message instead
        // of crashing the screen.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != RESULT_OK) return;
            // Request code 0 comes from ModifyNickActivity; the extra that is present tells which
            // field was edited.
            if (requestCode == 0) {
                if (data.getStringExtra("Nick") != null) {
                    String nickName = data.getStringExtra("Nick");
                    // Blank or whitespace-only input is ignored. The label is updated before the
                    // server replies and is not reverted if the request fails.
                    if (nickName != null && !TextUtils.isEmpty(nickName.trim())) {
                        tv_person_nick.setText(nickName);
                        ModifyUserNick(mPmsId, nickName);
                    }

                }
                if (data.getStringExtra("GroupName") != null) {
                    String groupName = data.getStringExtra("GroupName");
                    if (groupName != null && !TextUtils.isEmpty(groupName.trim())) {
                        this.tv_research.setText(groupName);
                        ModifyChatName(mPmsId, groupName);
                    }
                }
                if (data.getStringExtra("GroupDesc") != null) {
                    String groupDesc = data.getStringExtra("GroupDesc");
                    if (groupDesc != null && !TextUtils.isEmpty(groupDesc.trim())) {
                        // Unlike the name and nickname, the description label changes only after
                        // the server accepts it.
                        ModifyGroupDesc(mPmsId, groupDesc);
                    }
                }

            } else if (requestCode == ImageProcess.REQUEST_ALBUMS || requestCode == ImageProcess.REQUEST_CAPTURE || requestCode == ImageProcess.REQUEST_CROP) {
                // 头像选择、拍照或裁剪的结果
                mAvatarProcess.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Re-fetches the record every time the screen returns, for example after editing members or
     * the join policy; failures are silently ignored and a null result keeps the old data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mFirst) {
            PMBiz.getPMSessionResult(mPmsId, new PMBiz.IGetPMSByIDApiCallBack() {
                @Override
                public void onSuccess(PMSessionResult pmSessionResult, boolean isCache) {
                    if (pmSessionResult != null) {
                        mPMSessionResult = pmSessionResult;
                        notifyData();
                    }
                }

                @Override
                public void onResultError(Exception ex) {

                }

                @Override
                public void onError(Throwable ex) {

                }
            });
        }
    }

    /**
     * 跳转Activity
     *
     * @param whichor
     */
    private void startActity(int whichor) {
        // Does nothing before a group has loaded, because the editor needs current values from the
        // record.
        if (mPMSessionResult == null)
            return;
        if (mBundle == null)
            mBundle = new Bundle();
        // The same Bundle is reused, so keys from earlier launches remain. For example, editing
        // the nickname and then the name sends whicth=4 together with both nickName and GroupName.
        if (mIntent == null) {
            mIntent = new Intent(this, ModifyNickActivity.class);
        }
        switch (whichor) {
            case 1:
                // The whicth key tells ModifyNickActivity which field to edit; all four launches
                // use request code 0, handled in onActivityResult.
                mBundle.putInt("whicth", 1);
                mBundle.putString("nickName", this.mPMSessionResult.getMyNickName());
                this.mIntent.putExtras(mBundle);
                this.startActivityForResult(mIntent, 0);
                break;

            case 2:
                mBundle.putInt("whicth", 2);
                this.mIntent.putExtras(mBundle);
                this.startActivityForResult(mIntent, 0);
                break;
            case 4:
                mBundle.putInt("whicth", 4);
                mBundle.putString("GroupName", mPMSessionResult.getName());
                this.mIntent.putExtras(mBundle);
                this.startActivityForResult(mIntent, 0);
                break;
            case 5:
                mBundle.putInt("whicth", 5);
                mBundle.putString("GroupDesc", mPMSessionResult.getDesc());
                this.mIntent.putExtras(mBundle);
                this.startActivityForResult(mIntent, 0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.group_rl_code) {
            if (mPMSessionResult != null) {
                VCardContent content = VCardBiz.getPMGroupVCard(mPMSessionResult);
                // Builds a QR business card from the record and shows the group number as the
                // caption.
                PBIntentUtl.runQRCodeCardActivity(mActivity, content, VCardBiz.genBottomPrompt("pmgroup", null), "群聊号:" + mPMSessionResult.getNo());
            }

        } else if (vId == R.id.group_rl_logo) {
            //是否为群创建者
            if (AppDataCache.instance().getUser().getUID() == this.mPMSessionResult.getCUID())
                showHeadChangeDialog();

        } else if (vId == R.id.group_share_vcard) {
            if (mPMSessionResult != null) {
                ForwordBiz.forwordPMGroupVcard(this, mPMSessionResult, ShareConfig.ShareType.All);
            }
        } else if (vId == R.id.group_name) {
            if (AppDataCache.instance().getUser().getUID() == this.mPMSessionResult.getCUID())
                startActity(4);
        } else if (vId == R.id.group_jurisdiction) {
            if (mPMSessionResult == null)
                return;
            if (AppDataCache.instance().getUser().getUID() == this.mPMSessionResult.getCUID()) {
                // Launched with the current invite code and policy under request code 101;
                // onActivityResult does not handle that code, but the next onResume reloads the
                // record.
                startActivityForResult(ChatJoinTypeActivity.newIntent(mActivity, mPmsId, mPMSessionResult.getInvCode(), mPMSessionResult.getGroupPolicy()), REQUEST_CHAT_JOIN_TYPE);
            }
        } else if (vId == R.id.group_rl_numbers) {
            Intent intent = new Intent(this, GroupNumberListActivity.class);
            // Uses the session id from the loaded record; tapping before a load would throw, since
            // this branch has no null guard.
            intent.putExtra("PMSID", mPMSessionResult.getPMSID());
            startActivity(intent);
        } else if (vId == R.id.group_bt_exit) {
            // The creator dissolves the group; any other member quits it.
            if (AppDataCache.instance().getUser() != null
                    && mPMSessionResult != null && mPMSessionResult.getCUID() == AppDataCache.instance().getUser().getUID()) {
                ResolveGrpPMS(mPmsId);
            } else {
                QuitFrmGroup(mPmsId);
            }
        } else if (vId == R.id.group_rl_introduction) {
            //群主
            if (AppDataCache.instance().getUser().getUID() == this.mPMSessionResult.getCUID())
                startActity(5);

        } else if (vId == R.id.group_nick) {
            startActity(1);

        } else if (vId == ucux.bl.R.id.navBack) {
            finish();
        } else if (vId == R.id.rl_clean_record) {
            // Posts a two-element array tagged CHATCLEAN on the default event bus to ask for the
            // chat history to be cleared.
            EventBus.getDefault().post(new String[]{"1", null}, "CHATCLEAN");
        } else if (vId == R.id.group_bt_add) {
            if (mPMSessionResult == null)
                return;
            int groupPolicy = mPMSessionResult.getGroupPolicy();
            // Policies 0 and 3 apply without a code; 2 first asks for a numeric code; 1 only
            // explains that an admin must add the user.
            if (groupPolicy == 0 || groupPolicy == 3) {
                JoinFrmGroup(mPmsId, null, null, groupPolicy);
            } else if (groupPolicy == 1) {
                AppUtil.showTostMsg(mActivity, "该群聊只能由管理员手动添加");
            } else if (groupPolicy == 2) {
                JoinFrmGroupDialog(mPmsId, groupPolicy);
            }
        }
    }


    private ImageForCropProcess mAvatarProcess;

    /**
     * 创建活动头像更改对话框
     */
    private void showHeadChangeDialog() {
        // Created lazily once and reused; the same instance must exist when onActivityResult
        // forwards album, camera or crop results to it.
        if (mAvatarProcess == null) {
            mAvatarProcess = ImageProcess.newAvatarProcess(this, new PigImageCrop.OnImageCropDirectlyResultListener() {
                @Override
                public void onImageCropResult(@NotNull Bitmap bitmap) {
                    try {
                        // An upload I/O failure is only printed, so no dialog is shown for it.
                        uploadAvatar(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mAvatarProcess.invoke();
    }


    /**
     * The parameter shadows the field of the same name; callers pass the field's value.
     */
    public void SaveInConnection(long mPmsId, final boolean isSave) {
        PmApi.saveGrpPMS(mPmsId, isSave).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {

            @Override
            public void onError(Throwable ex) {
                AppUtil.showTostMsg(mActivity, ex);
            }

            @Override
            public void onNext(Object result) {
                if (mPMSessionResult != null) {
                    // The record and switch change only after success; the updated record is then
                    // handed to PMBiz for syncing.
                    mPMSessionResult.setIsSave(isSave);
                    sb_save.setChecked(mPMSessionResult.getIsSave());
                    PMBiz.handGroupAsyncResult(mPMSessionResult);
                }
            }
        });


    }


    /**
     * The reply carries both an updated record and a session-list entry; both replace or update
     * local state.
     */
    public void SetPMSNoDisturb(long pmsId, final boolean isNoDisturb) {
        PmApi.setPMSNoDisturbAsync(pmsId, isNoDisturb).compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable ex) {
                AppUtil.showTostMsg(mActivity, ex);
            }

            @Override
            public void onNext(PMSessionAndAppSD pmSessionAndAppSD) {
                try {
                    // Replaces the whole record with the server's copy, which notifyData then
                    // renders again.
                    mPMSessionResult = pmSessionAndAppSD.getPMSession();
                    if (mPMSessionResult != null) {
                        sb_recomment_group.setChecked(mPMSessionResult.getNoDisturb());
                        PMBiz.handGroupAsyncResult(mPMSessionResult);
                    }
                    if (pmSessionAndAppSD.getAppSD() != null) {
                        //保存AppSD
                        if (mPMSessionResult != null && mPMSessionResult.getNoDisturb()) {
                            pmSessionAndAppSD.getAppSD().setTipLevel(0);
                        } else {
                            pmSessionAndAppSD.getAppSD().setTipLevel(1);
                        }
                        SessionBiz.insertOrUpdate(pmSessionAndAppSD.getAppSD());
                        UnreadHelper.instance().postUpdateAppSd(pmSessionAndAppSD.getAppSD());
                    }
                    if (isNoDisturb) {
                        AppUtil.showTostMsg(mActivity, "免打扰设置成功");
                    } else {
                        AppUtil.showTostMsg(mActivity, "取消免打扰成功");
                    }
                    // Binds the views again and redraws everything from the new record, which also
                    // sets the no-disturb switch again.
                    initContain();
                    notifyData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public void ModifyGroupDesc(long mPmsId, final String groupDesc) {
        PmApi.modifyGrpPMSDesc(mPmsId, groupDesc).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                // This handler uses the subscriber's own dialog helpers, while the other modify
                // calls use the activity's loading helpers.
                this.asShowLoading(mActivity, "正在修改，请稍后...");
            }

            @Override
            public void onError(Throwable ex) {
                asToErrorDialog(ex);
            }

            @Override
            public void onNext(Object result) {
                // Updates the record in place and syncs it; the local label changes only here, on
                // success.
                mPMSessionResult.setDesc(groupDesc);
                tv_introduction.setText(groupDesc);
                PMBiz.handGroupAsyncResult(mPMSessionResult);
                this.asHideDialog();
            }
        });
    }


    public void ModifyUserNick(long mPmsId, final String nickName) {
        PmApi.modifyUNameInGrpPMS(mPmsId, nickName).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                showRequestLoading("正在修改，请稍后...");
            }

            @Override
            public void onError(Throwable ex) {
                showRequestError(ex);
            }

            @Override
            public void onNext(Object result) {
                mPMSessionResult.setMyNickName(nickName);
                tv_person_nick.setText(nickName);
                PMBiz.handGroupAsyncResult(mPMSessionResult);
                hideRequestLoading();
            }
        });

    }


    public void ModifyChatName(long mPmsId, final String name) {
        PmApi.modifyGrpPMSName(mPmsId, name).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                showRequestLoading("正在修改，请稍后...");
            }

            @Override
            public void onError(Throwable ex) {
                showRequestError(ex);
            }

            @Override
            public void onNext(Object result) {
                // Besides the record, the session-list entry's title is updated so the
                // conversation list shows the new name.
                mPMSessionResult.setName(name);
                tv_research.setText(name);
                PMBiz.handGroupAsyncResult(mPMSessionResult);
                AppSD appSD = PMBiz.getAppSD(mPMSessionResult.getPMSID());
                appSD.setTitle(mPMSessionResult.getName());
                SessionBiz.insertOrUpdate(appSD);
                hideRequestLoading();

            }
        });

    }


    /**
     * The reply is not stored in mPMSessionResult; it is only passed to PMBiz when not null.
     */
    public void ForbidPMSession(long mPmsId, final boolean isSpanSay) {
        PmApi.forbidPMSession(mPmsId, isSpanSay).compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<PMSessionResult>() {
            @Override
            public void onError(Throwable ex) {
                ex.printStackTrace();
                // Any failure shows the same fixed message; the mute switch keeps the value the
                // user set.
                AppUtil.showTostMsg(mActivity, "禁言失败，请联系客服");
            }

            @Override
            public void onNext(PMSessionResult pmSessionResult) {
                if (isSpanSay) {
                    AppUtil.showTostMsg(mActivity, "禁言成功");
                } else {
                    AppUtil.showTostMsg(mActivity, "取消禁言成功");
                }
                if (pmSessionResult != null) {
                    PMBiz.handGroupAsyncResult(pmSessionResult);
                }
            }
        });

    }

    /**
     * Network fallback for GID lookups. Its AppSD, which may be null, replaces mAPPSD. mPmsId is
     * taken from the returned session, so later PMSID-based calls use the loaded group.
     */
    public void getGrpPMSByCompGID(long gid, int type) {
        PmApi.getGrpPMSByCompGID(gid, type).compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
            // Set in onStart so that onNext and onError can close or update the dialog they
            // opened.
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                dialog = AppUtil.showLoading(mActivity, "正在获取数据，请稍后...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable ex) {
                AppUtil.toError(dialog, "获取失败" + ContentsKt.getFriendlyMessage(ex));

            }

            @Override
            public void onNext(PMSessionAndAppSD pmSessionAndAppSD) {
                DialogUtil.hideDialog(dialog);
                mPMSessionResult = pmSessionAndAppSD.getPMSession();
                if (mPMSessionResult != null) {
                    mPmsId = mPMSessionResult.getPMSID();
                    PMBiz.handGroupAsyncResult(mPMSessionResult);
                }
                if (pmSessionAndAppSD.getAppSD() != null) {
                    SessionBiz.insertOrUpdate(pmSessionAndAppSD.getAppSD());
                }
                // Assigned even when null, replacing any earlier entry.
                mAPPSD = pmSessionAndAppSD.getAppSD();
                // A null session leaves the views unbound and mFirst false, so onResume will not
                // try to refresh.
                if (mPMSessionResult == null)
                    return;
                initContain();
                notifyData();
                mFirst = true;
            }
        });

    }


    public void QuitFrmGroup(final long mPmsid) {
        PmApi.quitFrmGrpPMS(mPmsid).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                showRequestLoading("正在退群，请稍后...");
            }

            @Override
            public void onError(Throwable ex) {
                showRequestError(ex);
            }

            @Override
            public void onNext(Object result) {
                // After the server confirms, the group is deleted locally, unread data is
                // refreshed and the chat is told to close before the screen finishes.
                PMBiz.deleteGroup(mPmsid);
                AppUtil.showTostMsg(mActivity, "成功退出群聊");
                String[] cleanArgs = new String[2];
                cleanArgs[0] = "1";
                UnreadHelper.instance().postUpdateAllAppSD();
                // Passes an empty message, while dissolving passes a notice string; the receiving
                // chat decides what to show.
                ucux.frame.manager.EventCenter.MPorPM.deleteMPChat("");
                hideRequestLoading();
                finish();
            }
        });

    }


    /**
     * Same sequence as quitting, used when the creator dissolves the group.
     */
    public void ResolveGrpPMS(final long mPmsid) {
        PmApi.resolveGrpPMS(mPmsid).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                showRequestLoading("正在解散群，请稍后...");
            }

            @Override
            public void onError(Throwable ex) {
                showRequestError(ex);
            }

            @Override
            public void onNext(Object result) {
                PMBiz.deleteGroup(mPmsid);
                AppUtil.showTostMsg(mActivity, "成功解散群聊");
                UnreadHelper.instance().postUpdateAllAppSD();
                ucux.frame.manager.EventCenter.MPorPM.deleteMPChat("当前群聊已解散.IsAdmin");
                hideRequestLoading();
                finish();

            }
        });

    }

    /**
     * Collects a numeric invite code; the dialog stays open until the join succeeds, and a failed
     * attempt clears the input.
     */
    private void JoinFrmGroupDialog(final long pmsid, final int groupPolicy) {
        final InputAlertDialog dialog = new InputAlertDialog(this);
        dialog.setContentText("验证码");
        dialog.setHintText("请输入加群验证码");
        dialog.setConfirmText("确认");
        dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog mDialog) {
                String groupCode = mDialog.getEditText();
                // The typed text is sent as given, so an empty entry still reaches the server.
                JoinFrmGroup(pmsid, groupCode, mDialog, groupPolicy);
            }
        });
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setCancelable(true);
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Called with a null code and dialog for policies 0 and 3, or with the typed code and its
     * dialog for policy 2.
     */
    public void JoinFrmGroup(final long pmsid, final String inviteCode, final InputAlertDialog dialog, final int groupPolicy) {
        PmApi.applyGrpPMSMember(pmsid, inviteCode).compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<Object>() {
            @Override
            public void onError(Throwable ex) {
                AppUtil.showTostMsg(mActivity, ex);
                if (dialog != null)
                    dialog.setEditContentText("");
            }

            @Override
            public void onNext(Object result) {
                DialogUtil.hideDialog(dialog);
                // Policy 0 only files a request; policies 2 and 3 mean the user is already a
                // member, so the chat opens.
                if (groupPolicy == 0)
                    AppUtil.showTostMsg(mActivity, "申请加入群，请等待群主审核");
                else if (groupPolicy == 2 || groupPolicy == 3) {
                    AppUtil.showTostMsg(mActivity, "加入成功");
                    onJoinSuccess(pmsid);
                }
            }
        });
    }

    /**
     * Request code for the join-type screen opened from the permission row.
     */
    private static int REQUEST_CHAT_JOIN_TYPE = 101;

    /**
     * Opens the group chat with scene type 2, returns RESULT_OK to the caller and closes this
     * screen.
     */
    private void onJoinSuccess(long pmsId) {
        IntentUtil.startChat(GroupNumberSettingDetail.this, ChatScene.createChatScene(pmsId, 2), false);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The cropped bitmap is uploaded as an attachment; the URL from the reply then becomes the new
     * group picture.
     */
    private void uploadAvatar(final Bitmap bitmap) throws IOException {
        final SweetAlertDialog sweetAlertDialog = AppUtil.showLoading(this, "正在上传头像...");
        AttachmentManager.ResultCallback callback = new AttachmentManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                AppUtil.toError(sweetAlertDialog, e);
            }

            @Override
            public void onResponse(ApiResult<AttachmentApi> result) {
                // The loading dialog is handed on so setGroupPicUrlAsync can close it or show the
                // error.
                setGroupPicUrlAsync(sweetAlertDialog, result.getData().getUrl(), bitmap);
            }
        };
        AttachmentManager.instance().uploadAttacementAsync("temp.jpg", bitmap, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the event-bus registration made in onCreate.
        AppUtil.unregistEventBus(this);
    }

    public void setGroupPicUrlAsync(final SweetAlertDialog dialog, final String url, final Bitmap bitmap) {
        // The record gets the new URL before the request is sent; the saved old value is restored
        // if the server rejects it.
        final String headUrlCache = mPMSessionResult.getPic();
        mPMSessionResult.setPic(url);
        PmApi.modifyGrpPMSPic(mPmsId, url).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onError(Throwable ex) {
                mPMSessionResult.setPic(headUrlCache);
                AppUtil.toError(dialog, "修改群头像失败：" + ex.getMessage());
            }

            @Override
            public void onNext(Object pmSessionResult) {
                PMBiz.handGroupAsyncResult(mPMSessionResult);
                // Shows the local bitmap directly instead of reloading the uploaded URL.
                group_iv_logo.setImageBitmap(bitmap);
                AppSD appSD = PMBiz.getAppSD(mPMSessionResult.getPMSID());
                // Copies the new picture to the session-list entry so the conversation list shows
                // it as well.
                appSD.setPic(mPMSessionResult.getPic());
                SessionBiz.insertOrUpdate(appSD);
                AppUtil.showTostMsg(mActivity, "修改群头像成功");
                DialogUtil.hideDialog(dialog);
            }
        });
    }

}
