/*
 * Lets the user pick contacts (organizations, groups, members, friends) as set by a ContactScene
 * passed in the launching intent, then acts on the choice: it returns a result, opens a one-to-one
 * or new group chat, forwards content, or adds follows. The chosen items live in the SelectManager
 * singleton, and the activity mirrors them in holderList and the bottom scroll bar. The two are
 * kept in step through EventBus tags: EVENT_ADD_CONTACT and EVENT_REMOVE_CONTACT come in, and
 * EVENT_BOTTOM_DELETE_CONTACT and EVENT_BOTTOM_CLEAR go out. Fragments are pushed with
 * showFragment and act as the navigation levels. Back pops them until one is left, then cancels
 * the selection.
 */
package ucux.app.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.contact.SelectManager.ContactBottomHolder;
import ucux.app.contact.addmanager.InviteToRegistHelper;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.hxchat.ChatScene;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.chat.PMTargetChooseHelper;
import ucux.app.v4.activitys.chat.RecentChatSessionListActivity;
import ucux.app.views.widgets.ContactBottomScrollView;
import ucux.biz.GroupsBeanBiz;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.entity.content.VCardContent;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.session.pm.PMSMSessionSample;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.PmApi;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBook;
import ucux.impl.IContactSelect;
import ucux.mgr.cache.AppDataCache;

/**
 * Acts as the host callback for the selection fragments through ISelectInterActionWithPM, which
 * routes organ, group and member clicks into the scene's action. It also listens to the bottom bar
 * through OnBottomItemChange for count changes and clears.
 */
public class SelectContactActivity extends BaseActivityWithSkin implements View.OnClickListener, ContactBottomScrollView.OnBottomItemChange, SelectManager.ISelectInterActionWithPM {


    /**
     * Created on the first group click and reused after that. Later clicks show it again and post
     * refreshData with the new group.
     */
    SelectPersionFragment persionFragment;
    /**
     * Cached like persionFragment, but only for groups that GroupsBeanBiz reports as company or
     * school.
     */
    SelectGroupFragment groupFragment;
    /**
     * Assigned only in initViews when multi-selection is on, so every use sits on multi-selection
     * paths or inside a try block.
     */
    Button SelectOk;
    TextView tvTitle;
    LinearLayout bottomLayout;
    ContactBottomScrollView cbsvScrollView;
    /**
     * Never null after onCreate, because a default ContactScene is built when the intent carries
     * none.
     */
    ContactScene sceneBean;
    /**
     * Matched in onActivityResult to tell the recent-session list's result apart from others.
     */
    final int REQUEST_CODE_RECENT_SESSION = 505;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup runs in one try block. Any failure, including the UxException that
        // initDatas throws for an unknown PGID, goes to screenLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);

            // Falls back to a default scene so that every later sceneBean call can skip null
            // checks.
            sceneBean = getIntent().getParcelableExtra("extra_data");
            if (sceneBean == null)
                sceneBean = new ContactScene();

            // SelectManager has to be initialised with the scene's clear and clone flags before
            // initDatas, because initDatas reads hasData and getBooks from it to rebuild the
            // bottom bar.
            SelectManager.getInstance().init(sceneBean.isClearSelected(), sceneBean.isCloneSelected());
            setContentView(R.layout.activity_contact_select);

            applyThemeColorStatusBar();
            findViews();
            initViews();
            initDatas();
            // Registered last, after the views exist, because addItem and removeItem touch
            // cbsvScrollView. It is unregistered in onDestroy.
            EventCenter.registerEventBus(this);
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        cbsvScrollView = (ContactBottomScrollView) findViewById(R.id.bottomScroll);
    }

    @Override
    public void applyThemeColorStatusBar() {
        super.applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    /**
     * In single selection the cancel text and bottom bar are hidden, since a tap finishes at once.
     * In multi-selection the confirm button, the cancel text and the count listener are wired. All
     * clicks go to onClick.
     */
    private void initViews() throws UxException {
        TextView right = (TextView) findViewById(R.id.navMore);
        if (!sceneBean.isMultiSelection()) {
            right.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            SelectOk = (Button) findViewById(R.id.SelectOk);
            SelectOk.setOnClickListener(this);
            right.setVisibility(View.VISIBLE);
            right.setText("取消");
            right.setOnClickListener(this);
            cbsvScrollView.setOnBottomItemChange(this);
        }
    }

    /**
     * Rebuilds the bottom bar from an earlier selection, then picks the first fragment by scene
     * data type. For example, SendInfoInnerGroup with a PGID found in the local group table opens
     * the person fragment for that group. An unknown PGID throws UxException, and any unlisted
     * type falls back to the organ fragment.
     */
    private void initDatas() throws UxException {
        if (sceneBean.isMultiSelection()) {
            if (SelectManager.getInstance().hasData())
                initBottomData(SelectManager.getInstance().getBooks());
        }

        Fragment fragment = null;
        ContactSceneDataType sceneDataType = sceneBean.getSceneType();

        // The recent-chat entry is added only when raising a chat or forwarding to PM, and only
        // when recent PMs are not already given priority.
        boolean addRecentItem = false;
        if ((sceneBean.getActionType() == ContactSceneActionType.RaiseChat || sceneBean.getActionType() == ContactSceneActionType.ForwordToPM)
                && !PMTargetChooseHelper.isRecentPMPriority()) {
            addRecentItem = true;
        }

        if (sceneDataType == ContactSceneDataType.All || sceneDataType == ContactSceneDataType.AllAndFilter
                || sceneDataType == ContactSceneDataType.UserFriend
                || sceneDataType == ContactSceneDataType.AllButGroup
                || sceneDataType == ContactSceneDataType.NoUserFriend || sceneDataType == ContactSceneDataType.OnlyGroup) {
            fragment = SelectOrganFragment.newInstance(addRecentItem);
        } else if (sceneDataType == ContactSceneDataType.SendInfoInnerOrgan || sceneDataType == ContactSceneDataType.SendInfoInnerOrganSubGroup
                || sceneDataType == ContactSceneDataType.SendHomeWorkInnerOrganSubGroup
                || sceneDataType == ContactSceneDataType.AddInnerOrgan || sceneDataType == ContactSceneDataType.AddInnerOrganButGroup) {
            // The group-level scenes need the parent group from the local database, so a missing
            // PGID stops the screen instead of showing an empty list.
            Groups group = DaoMaster.INSTANCE.getGroupDao().queryByGid(sceneBean.getPGID());
            if (group != null) {
                fragment = SelectGroupFragment.getIntance(group);
            } else
                throw new UxException("未能识别操作");
        } else if (sceneDataType == ContactSceneDataType.SendInfoInnerGroup || sceneDataType == ContactSceneDataType.AddInnerGroup) {
            Groups group = DaoMaster.INSTANCE.getGroupDao().queryByGid(sceneBean.getPGID());
            if (group != null) {
                fragment = SelectPersionFragment.getIntance(group);
            } else
                throw new UxException("未能识别操作");
        } else {
            fragment = SelectOrganFragment.newInstance(addRecentItem);
        }

        showFragment(fragment);
    }


    /**
     * Replaces the content and adds a back-stack entry, so even the first fragment is on the
     * stack. onBackClick relies on this: one entry means the root level is showing.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_content_id, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //底部数据初始化
    private void initBottomData(List<IContactBook> list) {
        // Restores one chip per book already held by SelectManager. It does not call addData,
        // because these books already come from the manager. The holders still go into holderList
        // so the duplicate check in addItem sees them.
        List<View> views = new ArrayList<>(list.size());
        for (IContactBook book : list) {
            ContactBottomHolder holder = new ContactBottomHolder(this, book);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tapped view's tag is read as its holder, so removal works on the
                        // holder that owns the view.
                        ContactBottomHolder holder = (ContactBottomHolder) v.getTag();
                        removeBottomHolderItem(holder);
                    } catch (Exception ex) {
                        AppUtil.showExceptionMsg(SelectContactActivity.this, ex);
                    }
                }
            });
            views.add(holder.view);
            holderList.add(holder);
        }
        // All restored chips are added to the bar in one call instead of one by one.
        cbsvScrollView.AddContentView(views, true);
    }


    /**
     * EventBus tags that link this screen with the list fragments. The first two are received here
     * and the last two are posted from here.
     */
    public final static String EVENT_ADD_CONTACT = "EVENT_ADD_CONTACT";
    public final static String EVENT_REMOVE_CONTACT = "EVENT_REMOVE_CONTACT";
    public final static String EVENT_BOTTOM_DELETE_CONTACT = "EVENT_BOTTOM_DELETE_CONTACT";
    public final static String EVENT_BOTTOM_CLEAR = "EVENT_BOTTOM_CLEAR";


    /**
     * One holder per selected item shown in the bottom bar. Items are matched by IContactSelect
     * map key, not by object identity.
     */
    List<ContactBottomHolder> holderList = new ArrayList<>();

    /**
     * 添加数据源的item
     */
    @Subscriber(tag = EVENT_ADD_CONTACT)
    public void addItem(IContactBook book) {

        // Posted books must also implement IContactSelect, otherwise the cast throws. A duplicate
        // is found by map key: if the same member is posted twice, the second post returns early
        // and SelectManager is not updated again.
        IContactSelect info = (IContactSelect) book;
        //如果已包含，就不做无用的添加
        for (ContactBottomHolder holder : holderList) {
            if (info.getMapKey().equals(((IContactSelect) holder.infoReceive).getMapKey())) {
                return;
            }
        }
        ContactBottomHolder holder = new ContactBottomHolder(this, book);
        holderList.add(holder);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContactBottomHolder holder = (ContactBottomHolder) v.getTag();
                    removeBottomHolderItem(holder);
                } catch (Exception ex) {
                    AppUtil.showExceptionMsg(SelectContactActivity.this, ex);
                }

            }
        });
        cbsvScrollView.AddContentView(holder.view, true);
        // The manager is updated only after the chip exists, so the bar and the manager hold the
        // same keys.
        SelectManager.getInstance().addData(info);
    }

    @Subscriber(tag = EVENT_REMOVE_CONTACT)
    public void removeItem(IContactBook book) {
        // Removes the first holder whose map key matches, from the list, the bar and
        // SelectManager. If no holder matches, nothing changes, including SelectManager.
        IContactSelect info = (IContactSelect) book;
        Iterator<ContactBottomHolder> iter = holderList.iterator();
        while (iter.hasNext()) {
            ContactBottomHolder holder = iter.next();

            if (info.getMapKey().equals(((IContactSelect) holder.infoReceive).getMapKey())) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is being walked.
                iter.remove();
                cbsvScrollView.RemoveContentView(holder.view);
                SelectManager.getInstance().removeData(info);
                return;
            }
        }
    }


    /**
     * 底部item删除
     */
    private void removeBottomHolderItem(ContactBottomHolder holder) {
        // Handles a tap on a bottom chip. The event carries the holder's own book so the list
        // fragments can uncheck it. The key match used in removeItem is not needed because the
        // holder is already known.
        cbsvScrollView.RemoveContentView(holder.view);
        holderList.remove(holder);
        //刷新当前展示列表中选择的对象
        EventBus.getDefault().post(holder.infoReceive, EVENT_BOTTOM_DELETE_CONTACT);
        SelectManager.getInstance().removeData((IContactSelect) holder.infoReceive);
    }

    @Override
    public void onClick(View v) {
        try {
            // Views are told apart by id. Exceptions from any handler, such as a bad number in
            // onOkClick, are shown as a message instead of crashing.
            if (v.getId() == ucux.bl.R.id.navBack) {
                onBackClick();
            } else if (v.getId() == R.id.navMore) {
                cancelSelect();
            } else if (v.getId() == R.id.SelectOk) {
                onOkClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }


    /**
     * Nothing happens with an empty selection. Return only sets RESULT_OK, PMGroupCreate and
     * RaiseChat go to onCreateOrChat with the scene's extra string, and RoomAddFollow posts
     * follows. Other action types do nothing on confirm.
     */
    private void onOkClick() {
        if (SelectManager.getInstance().getBooks().size() == 0)
            return;

        if (sceneBean.getActionType() == ContactSceneActionType.Return) {
            // The caller reads the chosen books from SelectManager.
            setResult(RESULT_OK);
            finish();
        } else if (sceneBean.getActionType() == ContactSceneActionType.PMGroupCreate || sceneBean.getActionType() == ContactSceneActionType.RaiseChat) {
            onCreateOrChat(SelectManager.getInstance().getBooks(), sceneBean.getExtraObject());
        } else if (sceneBean.getActionType() == ContactSceneActionType.RoomAddFollow) {
            onRoomAddFollowsAsync();
        }
    }

    /**
     * Only UserFriend (FUID) and Member (UID) give a target; any other book leaves fuid at 0. If
     * the extra string does not parse as real content, it is sent as the description of a
     * TextContent. An empty extra opens a plain chat, and the screen sets its result without
     * finishing itself.
     */
    private void forwardToPm(IContactBook book) {
        long fuid = 0;
        if (book instanceof UserFriend)
            fuid = ((UserFriend) book).getFUID();
        else if (book instanceof Member)
            fuid = ((Member) book).getUID();

        BaseContent content = null;
        String contObj = sceneBean.getExtraObject();
        if (!Util_stringKt.isNullOrEmpty(contObj)) {
            try {
                content = BaseContent.toRealContent(contObj);
            } catch (Exception e) {
                e.printStackTrace();
                content = new TextContent();
                content.setDesc(contObj);
            }
        }

        if (content != null)
            IntentUtil.startChat(this, ChatScene.createChatScene(fuid, 1, content, true), true);
        else
            IntentUtil.startChat(this, ChatScene.createChatScene(fuid, 1), true);

        setResult(RESULT_OK);
    }

    private void onRoomAddFollowsAsync() {
        // Collects the UIDs of selected members and the FUIDs of selected friends, skipping any
        // other book type. It then posts them to FBlogApi.addFollow for the scene's PGID.
        // ApiScheduler sets the threads, and the dialog shown in onStart closes on error or on
        // success.
        Observable.create(new Observable.OnSubscribe<List<Long>>() {
            @Override
            public void call(rx.Subscriber<? super List<Long>> subscriber) {
                subscriber.onStart();
                List<IContactBook> books = SelectManager.getInstance().getBooks();
                List<Long> lst = new ArrayList<>(books.size());
                for (IContactBook book : books) {
                    if (book instanceof Member) {
                        lst.add(((Member) book).getUID());
                    } else if (book instanceof UserFriend) {
                        lst.add(((UserFriend) book).getFUID());
                    }
                }
                subscriber.onNext(lst);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<List<Long>, Observable<Object>>() {
            @Override
            public Observable<Object> call(List<Long> longs) {
                return FBlogApi.addFollow(sceneBean.getPGID(), longs);
            }
        }).compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<Object>() {
            // Created in onStart and shared by onError and onNext, so both can close the same
            // loading dialog.
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                dialog = AppUtil.showLoading(mActivity, "正在添加人员...");
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(Object o) {
                DialogUtil.hideDialog(dialog);
                AppUtil.showTostMsg(SelectContactActivity.this, "添加人员成功");
                // The screen finishes only on success. On error it stays open with the selection
                // kept, so the user can retry.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Pops a level when more than one back-stack entry exists. For example, organ, then group,
     * then person is three entries, and back returns to the group list. At the root it cancels.
     */
    private void onBackClick() {
        FragmentManager manager = getSupportFragmentManager();
        if(manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else
            cancelSelect();
    }

    /**
     * restoreBooks runs before finish and no result is set, so the caller sees RESULT_CANCELED,
     * the Android default.
     */
    private void cancelSelect() {
        SelectManager.getInstance().restoreBooks();
        finish();
    }

    /**
     * The hardware back key takes the same path as the navigation back button, so fragment levels
     * pop instead of the activity closing.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
    }


    /**
     * A count of 0 disables confirm, and a count of 3 shows "确定(3)". The try block covers SelectOk
     * being unset.
     */
    @Override
    public void onCountChanged(int count) {
        try {
            if (count == 0) {
                SelectOk.setEnabled(false);
                SelectOk.setText("确定");
            } else {
                SelectOk.setEnabled(true);
                SelectOk.setText(String.format("确定(%d)", count));
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Clears SelectManager and the holder list together, then posts an empty payload on
     * EVENT_BOTTOM_CLEAR so the lists can uncheck every item.
     */
    @Override
    public void onItemClear() {
        SelectManager.getInstance().clearData();
        this.holderList.clear();
        EventBus.getDefault().post("", EVENT_BOTTOM_CLEAR);
    }


    @Override
    public void onOrganClick(IContactBook organ) {
        try {
            if (organ instanceof Groups) {
                final Groups groups = (Groups) organ;
                if (GroupsBeanBiz.isCompanyOrSchool(groups)) {
                    if (groupFragment == null) {
                        groupFragment = SelectGroupFragment.getIntance(groups);
                        showFragment(groupFragment);
                    } else {
                        showFragment(groupFragment);
                        // Posted to the main handler because commit is asynchronous. refreshData
                        // then runs after the reused fragment has been shown again.
                        UXApp.instance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                groupFragment.refreshData(groups);
                            }
                        });
                    }
                } else {
                    onGroupClick((Groups) organ);
                }
            } else if (organ instanceof UserFriend) {
                UserFriend friend = (UserFriend) organ;

                if (sceneBean.getActionType() == ContactSceneActionType.GetContactVCard) {
                    // The friend's picture, code, id, names and description go into the vCard
                    // returned in extra_data.
                    VCardContent vCard = VCardBiz.getContactVCard(friend.getPic(), friend.getFCode(), friend.getFUID(), friend.getFName(), friend.getDesc(), friend.getRName());
                    Intent data = new Intent();
                    data.putExtra("extra_data", vCard);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (sceneBean.getActionType() == ContactSceneActionType.RoomAddManager) {
                    Intent data = new Intent();
                    data.putExtra("extra_data", friend.getFUID());
                    setResult(RESULT_OK, data);
                    finish();
                } else if (sceneBean.getActionType() == ContactSceneActionType.ForwordToPM) {
                    forwardToPm(friend);
                } else {
                    // In single selection one tap is the whole choice, so it is stored and the
                    // screen finishes.
                    if (!sceneBean.isMultiSelection()) {
                        IContactSelect info = (IContactSelect) organ;
                        SelectManager.getInstance().addData(info);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onGroupClick(Groups group) {
        try {
            if (sceneBean.getSceneType() == ContactSceneDataType.OnlyGroup) {
                IContactSelect info = (IContactSelect) group;
                SelectManager.getInstance().addData(info);
                setResult(RESULT_OK);
                finish();
            } else {
                if (persionFragment == null) {
                    persionFragment = SelectPersionFragment.getIntance(group);
                    showFragment(persionFragment);
                } else {
                    showFragment(persionFragment);
                    final Groups finalGroup = group;
                    UXApp.instance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            persionFragment.refreshData(finalGroup);
                        }
                    });
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onMemeberClick(Member member) {
        try {
            if (sceneBean.getActionType() == ContactSceneActionType.GetContactVCard) {
                // A member has no description or real name here, so empty strings are passed for
                // those vCard fields.
                VCardContent vCard = VCardBiz.getContactVCard(member.getPic(), member.getUCode(), member.getUID(), member.getUName(), "", "");
                Intent data = new Intent();
                data.putExtra("extra_data", vCard);
                setResult(RESULT_OK, data);
                finish();
            } else if (sceneBean.getActionType() == ContactSceneActionType.AddUserFriend) {
                addUserFriend(member);
            } else if (sceneBean.getActionType() == ContactSceneActionType.RoomAddManager) {
                if (member.getUID() <= 0) {
                    AppUtil.showTostMsg(this, "该成员还未注册，不能添加为圈子管理员。");
                } else {
                    Intent data = new Intent();
                    data.putExtra("extra_data", member.getUID());
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else if (sceneBean.getActionType() == ContactSceneActionType.ForwordToPM) {
                forwardToPm(member);
            } else {
                if (!sceneBean.isMultiSelection()) {
                    IContactSelect info = (IContactSelect) member;
                    SelectManager.getInstance().addData(info);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * A registered member (UID > 0) is rejected if it is the current user, shown as already a
     * friend, or otherwise returned as the choice. An unregistered member without a phone number
     * cannot be added. With a number, the user is offered an invitation to register.
     */
    private void addUserFriend(Member member) {
        final long uid = member.getUID();
        // Final so that the confirm listener below can capture it for the invitation.
        final String tel;
        if (member.getUID() > 0) {
            if (member.getUID() == AppDataCache.instance().getUID()) {
                AppUtil.showAlertMsg(this, "不能添加自己！");
                return;
            }

            if (ContactsBiz.isUserFriend(uid)) {

                SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
                dialog.setContentText("该成员已是您的好友。");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setConfirmText("确定");
                dialog.show();
            } else {
                IContactSelect info = (IContactSelect) member;
                SelectManager.getInstance().addData(info);
                setResult(RESULT_OK);
                finish();
            }
        } else {
            tel = member.getTel();
            if (TextUtils.isEmpty(tel)) {
                SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
                dialog.setContentText("该成员未注册也未维护手机号，不能添加为好友。");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setConfirmText("确定");
                dialog.show();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
                dialog.setContentText("该成员还未注册，是否邀请注册？(免费)");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setConfirmText("确定");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        new InviteToRegistHelper(SelectContactActivity.this, tel, true).invite();
                    }
                });
                dialog.setCancelText("取消");
                dialog.show();
            }
        }

    }

    @Override
    public boolean isSingleChoice() {
        // The fragments use this to decide between tap-to-finish and checkbox behaviour.
        return !sceneBean.isMultiSelection();
    }


    @Override
    public List<IContactBook> getGroupBooks() {
        return null;
    }

    @Override
    public List<IContactBook> getOrganBooks() {
        // The root list depends on the scene type. AllAndFilter with a null or empty level1Gids
        // falls back to the full level-1 list. A null friend list becomes empty, and NoUserFriend
        // and OnlyGroup both list organ and social groups. Unlisted types get an empty list.
        List<IContactBook> list;
        switch (sceneBean.getSceneType()) {
            case All:
            case AllButGroup:
                list = ContactsBiz.getLevel1List();
                break;
            case AllAndFilter:
                if (sceneBean.getLevel1Gids() != null && sceneBean.getLevel1Gids().size() > 0)
                    list = ContactsBiz.getLeve1List(sceneBean.getLevel1Gids());
                else
                    list = ContactsBiz.getLevel1List();
                break;
            case UserFriend:
                List<UserFriend> friends = ContactsBiz.getMyUserFriends();
                if (friends == null)
                    list = new ArrayList<>();
                else
                    list = new ArrayList<IContactBook>(friends);
                break;
            case NoUserFriend:
            case OnlyGroup:
                List<Groups> groups = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();
                list = new ArrayList<>();
                if (groups != null && groups.size() > 0)
                    list.addAll(groups);
                break;
            default:
                list = new ArrayList<>();
                break;
        }
        // SelectManager marks items that are already selected before the list is returned, so the
        // root shows checks restored from earlier picks.
        SelectManager.getInstance().updateDataStatus(list);
        return list;
    }

    @Override
    public void setTitle(String title) {
        // The fragment's title is overridden for the forwarding and group-creation actions, and
        // used as given otherwise.
        if (sceneBean.getActionType() == ContactSceneActionType.ForwordToPM)
            tvTitle.setText("选择");
        else if (sceneBean.getActionType() == ContactSceneActionType.PMGroupCreate)
            tvTitle.setText("发起聊天");
        else
            tvTitle.setText(title);
    }

    private void onCreateOrChat(final List<IContactBook> list, String extra) {
        // Confirm is disabled before anything else so a double tap cannot start two creations. The
        // early return for an empty list leaves it disabled.
        SelectOk.setEnabled(false);

        if (list == null || list.size() < 1)
            return;

        // The extra string is read as a session id, and -1 means none. A non-numeric extra throws
        // NumberFormatException, which onClick reports.
        long sid = -1L;
        if (!TextUtils.isEmpty(extra)) {
            sid = Long.parseLong(extra);
        }

        // With no session id, one selected person opens a direct chat instead of a group. For
        // example, one Member with UID 42 gives createChatScene(42, 1). An unregistered member
        // (UID 0) opens nothing, but the selection is still cleared and confirm re-enabled.
        if (sid == -1 && list.size() == 1 && !(list.get(0) instanceof Groups)) {
            long uid = -1L;
            //单人聊天可以直接转会话
            if (list.get(0) instanceof Member) {
                uid = ((Member) list.get(0)).getUID();
            }
            if (list.get(0) instanceof UserFriend) {
                uid = ((UserFriend) list.get(0)).getFUID();
            }
            if (uid > 0) {
                IntentUtil.startChat(this, ChatScene.createChatScene(uid, 1), true);
                setResult(RESULT_OK);
            }

            SelectOk.setEnabled(true);
            SelectManager.getInstance().clearAll();
            return;
        }

        //群聊创建
        createGroup(list, sid);
    }

    /**
     * 创建群聊
     */
    public void createGroup(List<IContactBook> list, final long psid) {
        // Builds the new group session with fixed settings. Each selected book's UIDs come back
        // through the PMBiz callback, one member per setPMSMembers call. The creator is added
        // next, and then psid as a member when it is positive.
        final SweetAlertDialog mDialog = AppUtil.showLoading(this, "正在创建，请稍后...");
        final PMSMSessionSample lPmSession = new PMSMSessionSample();
        lPmSession.setMaxUserCnt(200);
        lPmSession.setType(1);
        lPmSession.setGroupPolicy(0);
        lPmSession.setNoDisturb(false);
        PMBiz.AnalyticalIContactBook(list, new PMBiz.UIDListener() {
            @Override
            public void onSuccess(long uid) {
                PMSMSessionSample.PMSMember lPMSMember = lPmSession.new PMSMember();
                lPMSMember.setUID(uid);
                lPmSession.setPMSMembers(lPMSMember);
            }
        });

        //群的创建者需要直接是会话成员
        PMSMSessionSample.PMSMember creater = lPmSession.new PMSMember();
        creater.setUID(AppDataCache.instance().getUser().getUID());
        lPmSession.setPMSMembers(creater);

        if (psid > 0) {
            PMSMSessionSample.PMSMember lPMSMember = lPmSession.new PMSMember();
            lPMSMember.setUID(psid);
            lPmSession.setPMSMembers(lPMSMember);
        }

        PmApi.createGrpPMS(lPmSession).compose(new ApiScheduler<PMSessionAndAppSD>()).subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
            @Override
            public void onError(Throwable e) {
                // On failure the selection is cleared and confirm re-enabled, so the user starts
                // picking again.
                SelectManager.getInstance().clearAll();
                SelectOk.setEnabled(true);
                AppUtil.toError(mDialog, "创建失败，请重试" + ContentsKt.getFriendlyMessage(e));
            }

            @Override
            public void onNext(PMSessionAndAppSD result) {
                try {
                    mDialog.dismiss();
                    PMSessionResult pmSession = result.getPMSession();
                    // The session result and the app session data are stored and announced only
                    // when present. The app data also needs a session to be notified.
                    if (pmSession != null)
                        PMBiz.handGroupAsyncResult(pmSession);
                    if (result.getAppSD() != null) {
                        if (pmSession != null) {
                            PMBiz.notifyAPPSDBYCreateGroup(result.getAppSD(), pmSession);
                            SessionBiz.insertSD(result.getAppSD());
                            UnreadHelper.instance().postAddAppSd(result.getAppSD());
                        }
                    }

                    SelectManager.getInstance().clearAll();
                    SelectOk.setEnabled(true);
                    // Opens the new group chat by its session id with scene type 2, as against 1
                    // for one-to-one chats above. Any exception here is only printed.
                    IntentUtil.startChat(SelectContactActivity.this, ChatScene.createChatScene(pmSession.getPMSID(), 2), true);
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public ContactSceneDataType getSceneDataType() {
        return sceneBean.getSceneType();
    }

    /**
     * 最近聊天事件
     */
    @Override
    public void onRecentSessionClick() {
        // Opens the recent-session list in mode 1 when forwarding and 2 otherwise, passing the
        // extra content along. Its result comes back under REQUEST_CODE_RECENT_SESSION.
        startActivityForResult(RecentChatSessionListActivity.newIntent(this,
                sceneBean.getActionType() == ContactSceneActionType.ForwordToPM ? 1 : 2, sceneBean.getExtraObject()), REQUEST_CODE_RECENT_SESSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick in the recent-session list closes this screen as well. A cancel
        // returns the user to the contact lists.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE_RECENT_SESSION:
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
