/*
 * Shows a group's profile as a pull-to-refresh list of rows and lets the user edit the group,
 * invite members, or dissolve, exit or join it. onCreate gets the cached detail from the
 * presenter, either by id or from a passed group. renderGroupDetailCacheResult draws it and starts
 * a refresh, whose result returns through renderGroupDetailRequestResult. Row clicks come back
 * through invoke and are dispatched by row key. Name, description, region, join-mode and recommend
 * edits change mGroup and the row at once, send SnsApi.updateGroup, and restore the saved values
 * if the request fails. Any change that is saved sets isGroupChanged, and onDestroy then
 * broadcasts a contact-group update.
 */
package ucux.app.v4.activitys.contact.groupdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import halo.android.pig.content.media.PigImageCrop;
import halo.common.android.listener.LiteTextWatcher;
import halo.common.util.Util_collectionKt;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.simple.eventbus.Subscriber;

import rx.functions.Func1;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.App;
import ucux.app.activitys.SelectRegionActivity;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.GroupMemeberListActivity;
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.managers.AttachmentManager;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.biz.GroupsBeanBiz;
import ucux.core.ContentsKt;
import ucux.core.app.CoreAppKt;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.core.mgr.AlertBuilderKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.relation.contact.GroupDetail;
import ucux.entity.relation.contact.GroupDisplay;
import ucux.entity.relation.contact.GroupJMode;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.enums.ValueListType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.biz.BaseBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.cache.AppDataCache;

/**
 * 功    能：群资料
 */
public class GroupDetailActivity extends BaseActivityWithSkin implements View.OnClickListener
        , GroupDetailView, OnRefreshListener, Function1<GroupDisplay, Unit>,GroupDetailBottomActionListener {
    /**
     * Pull-to-refresh container; load-more is turned off in findViews, and its refresh listener is
     * attached only after the cached detail has been rendered.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView refreshRecycler;
    /**
     * Created lazily in rendUiValues the first time a non-null group arrives; while it is null,
     * updateGroupDisplayUiValue does nothing.
     */
    GroupDisplayAdapter mAdapter;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUESD_CODE_CHANGE_NAME = 1;
    private static final int REQUEST_CODE_CHANGE_DESC = 2;
    private static final int REQUEST_CODE_CHANGE_JMODE = 3;
    /**
     * Group id: read from EXTRA_PRIMARY (default -1) in the GroupCard scene, otherwise taken from
     * the passed group.
     */
    long mGid;
    /**
     * Working copy that edits change before the server confirms them; rendUiValues and successful
     * update responses replace it.
     */
    Groups mGroup;
    GroupDetailPresenter mPresenter;
    /**
     * Latest detail from cache or network; refreshAdapter writes mGroup back into its Group field.
     */
    GroupDetail mGroupDetail;
    ContactDetailMgr.GroupDetailScence scenceType;
    /**
     * Gates avatar editing; recomputed from ContactsBiz.isGroupManager on every cache render and
     * every refreshAdapter call.
     */
    boolean isAdmin;
    /**
     * Word inserted into prompts and titles; it changes only when one of the three type checks
     * matches, so otherwise it keeps its previous value ("" at first).
     */
    String mGroupTypeName = "";
    /**
     * Join-mode options fetched on the first join-mode click and reused on later clicks without
     * another request.
     */
    private List<GroupJMode> mJModes;
    private TextView titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup failure, such as a missing group extra making mGroup null, is reported through
        // AppUtil.screenLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_detail);
            applyThemeColorStatusBar();
            findViews();
            // Must exist before any render, because rendUiValues calls bindData on it.
            mActionProcessor = new GroupDetailBottomActionProcessor(this,this);
            mPresenter = new GroupDetailPresenter(this);
            // The scene decides whether the screen starts from an id alone or from a full group
            // object.
            scenceType = (ContactDetailMgr.GroupDetailScence) getIntent().getSerializableExtra("extra_type");
            if (scenceType == ContactDetailMgr.GroupDetailScence.GroupCard) {
                mGid = getIntent().getLongExtra("EXTRA_PRIMARY", -1);
                mPresenter.loadCacheData(mGid);
            } else {
                // In every scene except GroupCard, a Groups parcelable is required under
                // "extra_data".
                mGroup = getIntent().getParcelableExtra("extra_data");
                mGid = mGroup.getGID();
                mPresenter.loadCacheData(mGroup);
            }
            // Registration lets agreeGroupInvite receive the JOIN_GROUP_BY_GROUP_CARD event; it is
            // undone in onDestroy.
            AppUtil.registEventBus(this);
            // Paired with trackEndPage in onDestroy under the same page id.
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }


    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);
        refreshLayout = (SmartRefreshLayout) findViewById(ucux.app.R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshRecycler = (RecyclerView) findViewById(ucux.app.R.id.refreshRecycler);
        refreshRecycler.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    public void renderGroupDetailCacheResult(GroupDetail dataResult) {
        // Admin status is computed before rendering so the cached rows match the user's role.
        isAdmin = ContactsBiz.isGroupManager(mGid);
        rendUiValues(dataResult);
        // The listener is attached only now, so the network refresh starts after the cached data
        // is on screen.
        refreshLayout.setOnRefreshListener(this);
        // autoRefresh calls onRefresh, which asks the presenter for fresh data for mGid.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.refreshData(mGid);
    }

    @Override
    public void renderGroupDetailRequestResult(GroupDetail dataResult) {
        rendUiValues(dataResult);
    }

    @Override
    public void renderGroupDetailRequestComplete() {
        // Stops the refresh spinner whether the request succeeded or not.
        refreshLayout.finishRefresh();
    }

    /**
     * True between onResume and onStop; onResume already refreshes the counts, so renders only
     * need to refresh them while the screen is visible.
     */
    boolean isVisiable;

    /**
     * Takes a detail from cache or network. A null detail clears mGroup, the bottom buttons and
     * the title but leaves the existing rows as they are.
     */
    private void rendUiValues(GroupDetail groupDetail) {
        mGroupDetail = groupDetail;
        if (mGroupDetail == null) {
            mGroup = null;
            mActionProcessor.bindData(null);
        } else {
            mGroup = mGroupDetail.Group;
            mActionProcessor.bindData(mGroupDetail.GroupButtons);
        }
        // The adapter is built only once; later renders update it through refreshAdapter.
        if (mAdapter == null && mGroup != null) {
            mAdapter = new GroupDisplayAdapter(mGroup, this, this);
            refreshRecycler.setAdapter(mAdapter);
        }

        if (mGroup != null) {
            refreshAdapter();
            titleText.setText(mGroup.getName());
            // School is checked first, then company, then class; the first match sets the word.
            if (GroupsBeanBiz.isSchool(mGroup))
                mGroupTypeName = "学校";
            else if (GroupsBeanBiz.isCompany(mGroup))
                mGroupTypeName = "机构";
            else if (GroupsBeanBiz.isClass(mGroup))
                mGroupTypeName = "班级";
            if (isVisiable) tryRefreshCountUiValue();
        } else {
            titleText.setText("");
        }
    }


    /**
     * Row-click callback from GroupDisplayAdapter. It upper-cases the row key and dispatches on
     * it: for example "name" becomes "NAME" and opens the text editor with
     * REQUESD_CODE_CHANGE_NAME. Disabled rows return null, not Unit.INSTANCE.
     */
    @Override
    public Unit invoke(GroupDisplay groupDisplay) {
        try {
            if (!groupDisplay.enableClick) return null;
            String key = "";
            // A null key stays "", which matches no branch, so the click does nothing.
            if (groupDisplay.getKey() != null)
                key = groupDisplay.getKey().toUpperCase();
            if ("PIC".equals(key)) {
                onAvatarClick();
            } else if ("NAME".equals(key)) {
                // Single-line editor; the new name comes back in onActivityResult and is applied
                // by changeNameAsync.
                IntentUtil.runGetStringActy(mActivity, REQUESD_CODE_CHANGE_NAME, String.format("修改%s名称", mGroupTypeName), "名称", "请输入名称", mGroup.getName(), false, "确定");
            } else if ("AREA".equals(key)) {
                IntentUtil.runSelectRegionActy(this, SelectRegionActivity.REQUEST_CODE_REGION);
            } else if ("QRCODE".equals(key)) {
                PBIntentUtl.runQRCodeCardActivity(this, VCardBiz.getGroupVCard(mGroup), VCardBiz.genBottomPrompt("group", mGroupTypeName), mGroupTypeName + "号:" + mGroup.getCardNo());
            } else if ("H5QRCODE".equals(key)) {
                // Same as QRCODE, except the row's Action is passed into the vCard.
                PBIntentUtl.runQRCodeCardActivity(this, VCardBiz.getGroupVCard(mGroup, groupDisplay.Action), VCardBiz.genBottomPrompt("group", mGroupTypeName), mGroupTypeName + "号:" + mGroup.getCardNo());
            } else if ("ADMINS".equals(key)) {
                IntentUtil.runGroupAdminMemberListActy(this, mGroup);
            } else if ("SENDINFO".equals(key)) {
                IntentUtil.runGroupCanSendInfoMemberListActy(this, mGroup);
            } else if ("INVITEREGISTER".equals(key)) {
                alertInviteUnJoinMembers();
            } else if ("MEMBERS".equals(key)) {
                Intent intent = new Intent(this, GroupMemeberListActivity.class);
                intent.putExtra("extra_data", mGroup);
                startActivity(intent);
            } else if ("JMODE".equals(key)) {
                onJoinModeClick();
            } else if ("DESC".equals(key)) {
                // Multi-line editor; the result is applied by changeDescAsync.
                IntentUtil.runGetStringActy(mActivity, REQUEST_CODE_CHANGE_DESC, "简介", "", String.format("请输入%s描述", mGroupTypeName), mGroup.getDesc(), true, "确定");
            } else if ("RECOMMEND".equals(key)) {
                // Toggles the setting at once, with no confirmation dialog.
                changeRecommandAsync();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
        return Unit.INSTANCE;
    }

    /**
     * Fetches the join-mode options once, then opens GroupJoinTypeActivity with the group's
     * current mode and invite code preselected.
     */
    private void onJoinModeClick() {
        if (Util_collectionKt.isNullOrEmpty(mJModes)) {
            SnsApi.getJoinGroupMode(mGid).compose(new ApiScheduler<List<GroupJMode>>())
                    .subscribe(new ApiSubscriber<List<GroupJMode>>() {
                        @Override
                        public void onStart() {
                            asShowLoading(mActivity, "正在获取数据，请稍后...");
                        }

                        @Override
                        public void onError(@Nullable Throwable e) {
                            asToErrorDialog(e);
                        }

                        @Override
                        public void onNext(List<GroupJMode> list) {
                            // An empty list is shown as an error and not cached, so the next click
                            // fetches again.
                            if (Util_collectionKt.isNullOrEmpty(list)) {
                                asToErrorDialog("数据错误：GroupJMode = null");
                                return;
                            }
                            mJModes = list;
                            Intent intent = GroupJoinTypeActivity.newIntent(mActivity, list, mGroup.getJMode(), mGroup.getInCode());
                            startActivityForResult(intent, REQUEST_CODE_CHANGE_JMODE);
                            // The loading dialog is hidden only after the picker has been
                            // launched.
                            asHideDialog();
                        }
                    });
        } else {
            Intent intent = GroupJoinTypeActivity.newIntent(this, mJModes, mGroup.getJMode(), mGroup.getInCode());
            startActivityForResult(intent, REQUEST_CODE_CHANGE_JMODE);
        }
    }



    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }


    @Override
    protected void onDestroy() {
        // The work after super.onDestroy is wrapped so that a failure there still lets
        // trackEndPage run.
        super.onDestroy();
        try {
            // Broadcasts the latest mGroup only when this screen saved a change, joined the group
            // or dissolved it.
            if (isGroupChanged) {
                ContactEvent.notifyContactGroupUpdated(mGroup);
            }
            AppUtil.unregistEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MtaManager.trackEndPage(this, getPageId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisiable = true;
        // Member counts are read again on every resume so that changes made in sub-screens opened
        // from here show up.
        tryRefreshCountUiValue();
    }

    /**
     * Updates the four count rows from local MemberBiz counts; it does nothing until a group is
     * loaded, and errors are only printed.
     */
    private void tryRefreshCountUiValue() {
        try {
            if (mGroup != null) {
                updateGroupDisplayUiValue("ADMINS", String.valueOf(MemberBiz.getGroupAdminMembersCnt(mGid)));
                updateGroupDisplayUiValue("MEMBERS", String.valueOf(MemberBiz.getGroupMembersCnt(mGid)));
                updateGroupDisplayUiValue("INVITEREGISTER", String.valueOf(MemberBiz.getGroupUnrelateMemebersCnt(mGid)));
                updateGroupDisplayUiValue("SENDINFO", String.valueOf(MemberBiz.getGroupCanSendInfoMemebersCnt(mGid)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Renders that arrive after this point skip the count refresh until the next onResume.
        isVisiable = false;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    /**
     * Assigned in onCreate; it shows the bottom buttons from GroupButtons and calls back into the
     * process* methods.
     */
    private GroupDetailBottomActionProcessor mActionProcessor;


    @Override
    public void processDissolutionAction(@NotNull SweetAlertDialog dialog) {
        // Delegates to the presenter; on success it calls dissolutionGroupSuccess.
        mPresenter.requestDissolutionGroup(mGroup, dialog);
    }

    @Override
    public void processExitAction(@NotNull SweetAlertDialog uxAlert) {
        // Turns the confirmation dialog into a success message whose button dismisses it and
        // closes this screen; on failure the same dialog shows the reason.
        new GroupJoinPresenter(mActivity).exitGroup(uxAlert,mGroup).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                AlertBuilderKt.toSuccess(uxAlert, "退出成功。", false, new Pair<>("确定", new Function1<SweetAlertDialog, Unit>() {
                    @Override
                    public Unit invoke(SweetAlertDialog dialog) {
                        CoreAppKt.safeDismiss(dialog);
                        finish();
                        return Unit.INSTANCE;
                    }
                }), null);
            }

            @Override
            public void onError(@Nullable Throwable e) {
                super.onError(e);
                ucux.frame.util.AppUtil.toError(uxAlert, "退出失败,原因：" + ContentsKt.getFriendlyMessage(e));
            }
        });
    }

    @Override
    public void processJoinAction() {
        // transformJModeForJoin returns the mode that checkJoin handles: 0, 1 or 2; any other
        // value does nothing.
        checkJoin(GroupJoinPresenter.transformJModeForJoin(mGroup));
    }

    private void alertInviteUnJoinMembers() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        // The prompt inserts the group type word and the app's short name.
        dialog.setContentText(String.format("确认要邀请所有%s内成员开通%s吗?（免费发送）", mGroupTypeName, App.instance().getPfConfigs().getAppLiteName()))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Closes the confirmation before opening the invitation-text dialog.
                dialog.dismiss();
                onInviteUnJoinMembersAsync();
            }
        }).setConfirmText("确定").setCancelText("取消").setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds the invitation dialog. The message template is the name of the first InviteSmsSuffix
     * value-list row, falling back to "{0}". The entered text fills placeholder {0} through
     * MessageFormat: with template "Hi {0}!" and text "我是A", the preview is "Hi 我是A!".
     */
    private void onInviteUnJoinMembersAsync() {
        try {
            // This tracking page is ended only when the user confirms; if the dialog is cancelled,
            // trackEndPage is not called.
            MtaManager.trackBeginPage(mActivity, "2020");
            String contentModel = "";
            List<ValueListApiModel> valueListApiModels = BaseBiz.queryValueListApiModelsDB(ValueListType.InviteSmsSuffix);
            if (valueListApiModels != null && valueListApiModels.size() > 0) {
                contentModel = valueListApiModels.get(0).getName();
            }
            if (TextUtils.isEmpty(contentModel)) {
                contentModel = "{0}";
            }
            final InputAlertDialog dialog = new InputAlertDialog(mActivity);
            final String contentModel0 = contentModel;
            // Live preview: empty input shows the placeholder "邀请语" with no title; otherwise the
            // formatted template is shown.
            dialog.addTextChangedListener(new LiteTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        String data = dialog.getEditText();
                        if (TextUtils.isEmpty(data)) {
                            dialog.setTitleText("");
                            dialog.setContentText("邀请语");
                        } else {
                            dialog.setTitleText("邀请语预览");
                            // MessageFormat throws IllegalArgumentException on a malformed
                            // template, and single quotes in the template act as quoting; the
                            // error is caught and shown.
                            dialog.setContentText(MessageFormat.format(contentModel0, data));
                        }
                    } catch (Exception ex) {
                        ucux.frame.util.AppUtil.showExceptionMsg(mActivity, ex);
                        ex.printStackTrace();
                    }
                }
            });
            // The default text is "我是" followed by the user's name in this group, so the preview
            // is filled as soon as the dialog opens.
            String groupName = "我是" + MemberBiz.getMyGroupName(mGroup.getGID());
            dialog.setTitleText("邀请语预览");
            dialog.setContentText(MessageFormat.format(contentModel, groupName));
            dialog.setEditContentText(groupName);
            dialog.setHintText("请输入邀请语");
            dialog.setConfirmText("确定").setCancelText("取消").setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                @Override
                public void onClick(InputAlertDialog sDialog) {
                    // The text is read before dismiss, and the raw entered text (not the formatted
                    // preview) is what gets sent.
                    String data = dialog.getEditText();
                    dialog.dismiss();
                    inviteAsync(data);
                    MtaManager.trackEndPage(mActivity, "2020");
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    private void inviteAsync(final String inviteLang) {
        SnsApi.inviteUnRegisterGroupMembers(mGroup.getGID(), inviteLang).compose(new ApiScheduler<Object>()).subscribe(new ApiSubscriber<Object>() {
            // Loading dialog created in onStart and turned into the success or error message by
            // the same subscriber.
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(mActivity, "正在发送邀请，请稍后...");
            }

            @Override
            public void onNext(Object object) {
                AppUtil.toSuccess(dialog, "已成功发送邀请。");
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtil.toError(dialog, throwable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the group and its rows stay unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            if (requestCode == REQUESD_CODE_CHANGE_NAME) {
                // The text editor returns its value under "extra_string".
                String name = data.getStringExtra("extra_string");
                changeNameAsync(name);
            } else if (requestCode == REQUEST_CODE_CHANGE_DESC) {
                String name = data.getStringExtra("extra_string");
                changeDescAsync(name);
            } else if (requestCode == REQUEST_CODE_CHANGE_JMODE) {
                onJoinTypeBack(data);
            } else if (requestCode == SelectRegionActivity.REQUEST_CODE_REGION) {
                onRegionBack(data);
            } else if (requestCode == ImageProcess.REQUEST_ALBUMS
                    || requestCode == ImageProcess.REQUEST_CAPTURE
                    || requestCode == ImageProcess.REQUEST_CROP) {
                // Album, capture and crop results are handed to the avatar process created in
                // onAvatarClick; it finishes with onImageCropResult.
                mAvatarProcess.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Runs inside the map step of each update chain. It sets isGroupChanged, replaces mGroup with
     * the server's copy and writes it to the local group table. Exceptions are only printed, so
     * the stream still emits the group.
     */
    private void updateGroup(Groups value) {
        try {
            isGroupChanged = true;
            mGroup = value;
            DaoMaster.INSTANCE.getGroupDao().update(mGroup);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets the subtitle of the row whose key matches and redraws the whole list; it does nothing
     * if there is no adapter or no such row.
     */
    private void updateGroupDisplayUiValue(String key, String uiValue) {
        if (mAdapter == null) return;
        GroupDisplay groupDisplay = mAdapter.findGroupDisplayByKey(key);
        if (groupDisplay != null) {
            groupDisplay.setSubTitle(uiValue);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Saves the old mode, invite code and row subtitle for rollback, then applies the picker's
     * result. The mode defaults to 1 if the extra is missing, and a new invite code is read only
     * for mode 2, so other modes keep the old one.
     */
    private void onJoinTypeBack(Intent data) {
        final int jmodeCache = mGroup.getJMode();
        final String invCodeCache = mGroup.getInCode();
        GroupDisplay display = mAdapter.findGroupDisplayByKey("JMODE");
        final String jModeMsgCache = display != null ? display.SubTitle : "";
        int jmode = data.getIntExtra("extra_data", 1);
        String jModeMsg = data.getStringExtra("extra_extra");
        mGroup.setJMode(jmode);
        if (jmode == 2) {
            String invCode = data.getStringExtra("extra_string");
            mGroup.setInCode(invCode);
        }
        updateGroupDisplayUiValue("JMODE", jModeMsg);
        // Success is handled entirely by updateGroup in map; the subscriber overrides only onError
        // to roll back.
        SnsApi.updateGroup(mGroup).map(new Func1<Groups, Groups>() {
            @Override
            public Groups call(Groups groups) {
                updateGroup(groups);
                return groups;
            }
        }).compose(new ApiScheduler<Groups>()).subscribe(new ApiSubscriber<Groups>() {
            @Override
            public void onError(Throwable throwable) {
                try {
                    mGroup.setJMode(jmodeCache);
                    mGroup.setInCode(invCodeCache);
                    updateGroupDisplayUiValue("JMODE", jModeMsgCache);
                    AppUtil.showTostMsg(mActivity, "加入方式修改失败。");
                    throwable.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Flips the flag before the request: true becomes false and the row shows "false"; if the
     * request fails, the flag and the row go back to "true".
     */
    private void changeRecommandAsync() {
        final boolean isRecommandCache = mGroup.getRecommend();
        mGroup.setRecommend(!isRecommandCache);
        updateGroupDisplayUiValue("RECOMMEND", String.valueOf(mGroup.getRecommend()));
        SnsApi.updateGroup(mGroup).map(new Func1<Groups, Groups>() {
            @Override
            public Groups call(Groups groups) {
                updateGroup(groups);
                return groups;
            }
        }).compose(new ApiScheduler<Groups>()).subscribe(new ApiSubscriber<Groups>() {
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                try {
                    mGroup.setRecommend(isRecommandCache);
                    updateGroupDisplayUiValue("RECOMMEND", String.valueOf(isRecommandCache));
                    AppUtil.showTostMsg(mActivity, "修改推荐失败。");
                } catch (Exception ex) {
                    AppUtil.showTostMsg(mActivity, ex);
                }
            }
        });
    }

    /**
     * Same pattern: show the new description at once, save through updateGroup, and restore the
     * old text on error.
     */
    private void changeDescAsync(String value) {
        final String descCache = mGroup.getDesc();
        mGroup.setDesc(value);
        updateGroupDisplayUiValue("DESC", value);
        SnsApi.updateGroup(mGroup).map(new Func1<Groups, Groups>() {
            @Override
            public Groups call(Groups groups) {
                updateGroup(groups);
                return groups;
            }
        }).compose(new ApiScheduler<Groups>()).subscribe(new ApiSubscriber<Groups>() {
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                try {
                    mGroup.setDesc(descCache);
                    updateGroupDisplayUiValue("DESC", descCache);
                    AppUtil.showTostMsg(mActivity, "修改简介失败。");
                } catch (Exception ex) {
                    AppUtil.showTostMsg(mActivity, ex);
                }
            }
        });
    }

    /**
     * The region picker returns the area name in "extra_string2" and the id in "extra_data"
     * (default 0); the value in "extra_string" is read but not used.
     */
    private void onRegionBack(Intent data) {
        String areaName = data.getStringExtra("extra_string2");
        data.getStringExtra("extra_string");
        final long value = data.getLongExtra("extra_data", 0);
        final long groupRid = mGroup.getRID();
        final String groupRname = mGroup.getRName();
        mGroup.setRID(value);
        mGroup.setRName(areaName);
        updateGroupDisplayUiValue("AREA", areaName);
        SnsApi.updateGroup(mGroup).map(new Func1<Groups, Groups>() {
            @Override
            public Groups call(Groups groups) {
                updateGroup(groups);
                return groups;
            }
        }).compose(new ApiScheduler<Groups>()).subscribe(new ApiSubscriber<Groups>() {
            @Override
            public void onError(Throwable throwable) {
                try {
                    mGroup.setRID(groupRid);
                    mGroup.setRName(groupRname);
                    updateGroupDisplayUiValue("AREA", groupRname);
                    AppUtil.showTostMsg(mActivity, "修改地区失败。");
                    throwable.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Like the other edits, but the title bar also changes at once and is restored on failure.
     */
    private void changeNameAsync(final String value) {
        final String nameCache = mGroup.getName();
        mGroup.setName(value);
        updateGroupDisplayUiValue("NAME", value);
        titleText.setText(value);
        SnsApi.updateGroup(mGroup).map(new Func1<Groups, Groups>() {
            @Override
            public Groups call(Groups groups) {
                updateGroup(groups);
                return groups;
            }
        }).compose(new ApiScheduler<Groups>()).subscribe(new DefaultSubscriber<Groups>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                try {
                    mGroup.setName(nameCache);
                    updateGroupDisplayUiValue("NAME", nameCache);
                    titleText.setText(nameCache);
                    AppUtil.showTostMsg(mActivity, "修改名称失败。");
                } catch (Exception ex) {
                    AppUtil.showTostMsg(mActivity, ContentsKt.getFriendlyMessage(ex));
                }
            }

        });
    }

    /**
     * Created on the first avatar click and reused after that.
     */
    private ImageForCropProcess mAvatarProcess;

    private void onAvatarClick() {
        // Avatar clicks by non-admins are ignored.
        if (!isAdmin) return;
        if (mAvatarProcess == null) {
            mAvatarProcess = ImageProcess.newAvatarProcess(this, new PigImageCrop.OnImageCropDirectlyResultListener() {
                @Override
                public void onImageCropResult(@NotNull Bitmap bitmap) {
                    try {
                        uploadAvatar(bitmap);
                    } catch (IOException e) {
                        AppUtil.showTostMsg(mActivity, "更改头像失败。");
                    }
                }
            });
        }
        // Starts picking the image; the result comes back through onActivityResult.
        mAvatarProcess.invoke();
    }


    /**
     * Uploads the cropped bitmap as "temp.jpg", then passes the returned URL to
     * setGroupHeadUrlAsync with the same loading dialog.
     */
    private void uploadAvatar(final Bitmap bitmap) throws IOException {
        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在修改头像...");
        final String fileName = "temp.jpg";
        AttachmentManager.instance().uploadAttacementAsync(fileName, bitmap, new AttachmentManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onResponse(ApiResult<AttachmentApi> result) {
                setGroupHeadUrlAsync(dialog, result.getData().getUrl(), bitmap);
            }
        });
    }

    /**
     * Unlike the other edits there is no map step. The local table (insertOrReplace),
     * isGroupChanged and the PIC row change only in onNext, after the server accepts; on error
     * only the pic field is restored.
     */
    private void setGroupHeadUrlAsync(final SweetAlertDialog dialog, final String headUrl, final Bitmap bitmap) {
        final String headUrlCache = mGroup.getPic();
        mGroup.setPic(headUrl);
        SnsApi.updateGroup(mGroup).compose(new ApiScheduler<Groups>())
                .subscribe(new DefaultSubscriber<Groups>() {
            @Override
            public void onError(Throwable throwable) {
                mGroup.setPic(headUrlCache);
                AppUtil.toError(dialog, "头像修改失败，原因：" + ContentsKt.getFriendlyMessage(throwable));
            }

            @Override
            public void onNext(Groups dataResult) {
                dialog.dismiss();
                isGroupChanged = true;
                mGroup = dataResult;
                DaoMaster.INSTANCE.getGroupDao().insertOrReplace(dataResult);
                updateGroupDisplayUiValue("PIC", headUrl);
                AppUtil.showTostMsg(mActivity, "头像修改成功。");
            }
        });
    }

    /**
     * Mode 0 means joining is closed. Mode 1 opens the add-member helper with the current user's
     * id, phone and name. Mode 2 asks for a verification code first.
     */
    private void checkJoin(final int type) {
        if (type == 0) {
            AppUtil.showTostMsg(mActivity, String.format("该%s已设置禁止其他人员加入", mGroupTypeName));
        } else if (type == 1) {
            new GroupAddMemberActivity.GroupAddMemeberHelper(this, GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_JOIN_GROUP_BY_VCARD, mGroup)
                    .addMemeber(AppDataCache.instance().getUID(), AppDataCache.instance().getUser().getTel(), AppDataCache.instance().getUser().getName());
        } else if (type == 2) {
            joinByInCode();
        }
    }


    /**
     * Asks for a numeric code and keeps it in inCode before checking it with the server.
     */
    private void joinByInCode() {
        final InputAlertDialog dialog = new InputAlertDialog(mActivity);
        dialog.setContentText("验证码");
        dialog.setHintText("请输入验证码加入");
        dialog.setConfirmText("确认");
        dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog sDialog) {
                inCode = sDialog.getEditText();
                sDialog.dismiss();
                checkInCodeAsync(inCode);
            }
        });
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setCancelable(true);
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Kept after validation so that the later JOIN_GROUP_BY_GROUP_CARD event can send it with the
     * join request.
     */
    String inCode;

    /**
     * After the code is accepted, it opens the same add-member helper as mode 1; the join itself
     * follows when the helper's event arrives.
     */
    protected void checkInCodeAsync(String inCode) {
        SnsApi.validateGroupInCode(mGroup.getGID(), inCode).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                asShowLoading(mActivity, "正在校验验证码...");
            }

            @Override
            public void onError(Throwable e) {
                asToErrorDialog(e);
            }

            @Override
            public void onNext(Object o) {
                new GroupAddMemberActivity.GroupAddMemeberHelper(GroupDetailActivity.this, GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_JOIN_GROUP_BY_VCARD, mGroup)
                        .addMemeber(AppDataCache.instance().getUID(),
                                AppDataCache.instance().getUser().getTel(),
                                AppDataCache.instance().getUser().getName());
                asHideDialog();
                AppUtil.showTostMsg(mActivity, "验证码校验成功，请补全个人信息");
            }
        });
    }

    /**
     * 通过社交卡片通知 申请加入群 信息
     */
    @Subscriber(tag = "JOIN_GROUP_BY_GROUP_CARD")
    public void agreeGroupInvite(Member event) {
        // Reached through the event bus with the member details from the helper. Mode 2 joins with
        // the saved code; any other mode sends a normal join request.
        if (GroupJoinPresenter.transformJModeForJoin(mGroup) == 2) {
            joinByCodeAsync(event);
        } else {
            applyJoinAsync(event);
        }
    }

    /**
     * Errors are handled entirely by the empty callback. When isNormalLogic is false, the request
     * is waiting for approval and the group's state is not changed.
     */
    private void joinByCodeAsync(Member member) {
        new GroupJoinPresenter(mActivity).joinGroupByCode(inCode, mGroup, member, new GroupJoinPresenter.JoinCallBack() {
            @Override
            public void onJoinGroupSuccess(SweetAlertDialog dialog, boolean isNormalLogic) {
                if (isNormalLogic) {
                    AlertBuilderKt.toSuccess(dialog, "加入成功。");
                    joinGroupSuccess();
                } else
                    AlertBuilderKt.toSuccess(dialog, "已发送加入请求，等待对方确认。");
            }

            @Override
            public void onJoinGroupError(Throwable throwable) {

            }
        });
    }

    /**
     * Marks the user as in the group and rebuilds the rows, which can differ for members.
     */
    private void joinGroupSuccess() {
        isGroupChanged = true;
        mGroup.setInGroup(true);
        refreshAdapter();
    }

    /**
     * Set by saves, joins and dissolution; read in onDestroy to decide whether to broadcast.
     */
    boolean isGroupChanged = false;

    private void applyJoinAsync(Member member) {
        new GroupJoinPresenter(mActivity).joinGroup(mGroup, member, new GroupJoinPresenter.JoinCallBack() {
            @Override
            public void onJoinGroupSuccess(SweetAlertDialog dialog, boolean isNormalLogic) {
                if (isNormalLogic) {
                    AlertBuilderKt.toSuccess(dialog, "加入成功。");
                    joinGroupSuccess();
                } else
                    AlertBuilderKt.toSuccess(dialog, "已发送加入请求，等待对方确认。");
            }

            @Override
            public void onJoinGroupError(Throwable throwable) {

            }
        });
    }

    /**
     * Clears the list when there are no display rows. Otherwise it completes a copy of the list,
     * so rows that completeGroupDisplay adds or removes leave mGroupDetail.GroupDisplay unchanged.
     */
    private void refreshAdapter() {
        if (mGroupDetail == null || mGroupDetail.GroupDisplay == null) {
            mAdapter.clear();
            return;
        }
        // Keeps the detail in step with edits made to mGroup.
        mGroupDetail.Group = mGroup;
        isAdmin = ContactsBiz.isGroupManager(mGid);
        List<GroupDisplay> displays = new ArrayList<>(mGroupDetail.GroupDisplay);
        GroupDisplayBiz.INSTANCE.completeGroupDisplay(isAdmin, mGroup, displays);
        mAdapter.refreshDatas(mGroup, displays);
    }


    @Override
    public void dissolutionGroupSuccess() {
        // Set before finish so onDestroy broadcasts the update.
        isGroupChanged = true;
        AppUtil.showTostMsg(mActivity, String.format("已成功解散%s。", mGroupTypeName));
        finish();
    }

    /**
     * Page id used for both the begin and end tracking calls.
     */
    public String getPageId() {
        return "2019";
    }


}
