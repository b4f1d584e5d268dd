/*
 * Shows one contact's profile screen, reached as a friend, a group member or a plain user
 * according to the DetailModel in the launching intent. onCreate reads that model, builds a
 * RecyclerView whose header holds the fixed profile rows, and initByScence picks a scene that
 * fills the UI from locally stored data before refreshing it through UserApi or SnsApi. The shared
 * fields member, user and userFriend hold whatever has been loaded, and scanBean.scanType decides
 * which of them the chat, call and invite actions read. Taps do nothing until a set...UiValue
 * method sets isInitialed. The buttons and the "more" sheet send friend, remark and blacklist
 * requests whose results update local storage, the screen and contact-list events.
 */
package ucux.app.v4.activitys.contact.contactdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.adapter.RecyclerAdapterWrapper;
import halo.common.android.util.Util_dimenKt;
import halo.common.android.util.Util_intentKt;
import halo.common.android.widget.ItemDecorationLinearColor;
import halo.common.util.Util_stringKt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ms.view.CircleImageView;
import ms.view.alert.ActionSheet;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.biz.PMBiz;
import ucux.app.contact.ContactDetailModifyActivity;
import ucux.app.contact.addmanager.InviteToRegistHelper;
import ucux.app.hxchat.ChatScene;
import ucux.app.managers.InputChecker;
import ucux.app.sns.fblog.topicdisplay.user.UserTopicIndexUI;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.diplaytmp.BaseDisplayTemplate;
import ucux.entity.common.diplaytmp.UserExtraDetail;
import ucux.entity.content.VCardContent;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.OtherApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.biz.UserBiz;
import ucux.frame.manager.SkinRes;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cpt.Comparators;

/**
 * Handles every click itself: onClick dispatches by view id, and the header and the two buttons
 * share this one listener.
 */
public class ContactDetailInfoActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Shown in the phone row instead of the real number. getTelString returns it when a number
     * exists but must not be revealed, and setTelUiValue lets it through unchanged rather than
     * replacing it with the unverified label.
     */
    private static final String TEL_PLACEHOLDER = "手机号已隐藏";

    /**
     * Action codes stored as tags on leftBtn and rightBtn by the setLeftView.../setRightView...
     * methods. onBtnClick switches on them, so the values must stay distinct.
     */
    private static final int STATUS_BUTTON_SEND_SMS = 1;
    private static final int STATUS_BUTTON_SEND_MSG = 2;
    private static final int STATUS_BUTTON_SEND_PHONE = 3;
    private static final int STATUS_BUTTON_SEND_ADD_FRIEND = 4;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * differ from each other, or one result would be handled as another.
     */
    private static final int REQUEST_CODE_ADD_EXTRAS = 0x101;
    protected static final int REQUEST_CODE_REMARK = 0x33;
    protected static final int REQUEST_CODE_MODIFY_MEMBER_DETAIL = 0x34;

    /**
     * Lets anonymous listeners and subscribers reach the activity, because inside them "this"
     * means the inner object.
     */
    protected ContactDetailInfoActivity mActivity = this;

    /**
     * Set only in the member scene, by MemberBiz, getMemberAsync or the modify screen's result. It
     * is null elsewhere, which is what setRoleTitle and getTelString rely on.
     */
    private Member member;
    /**
     * Describes what is shown: ids (UID, GID, MID, FID), scanType and the search flag. It is read
     * from the "extra_data" extra and rewritten by changeToUserFriendScence and changeToUserScence
     * when the relationship changes.
     */
    protected DetailModel scanBean;
    /**
     * Loaded user, taken from the intent, the login cache or getUserAsync. In the member scene it
     * only feeds the phone visibility rules in getTelString.
     */
    private User user;

    /**
     * Friend record from ContactsBiz or the server. A non-null value takes priority in seeQRcode,
     * and delUserFriendAsync converts it into user.
     */
    UserFriend userFriend;

    protected CircleImageView headImg;
    protected TextView nameText;
    protected TextView headNameText;

    protected RelativeLayout titleLayout;

    protected TextView uxCodeText;
    protected TextView telText;
    protected RelativeLayout modifyLayout;
    protected RelativeLayout phoneLayout;
    protected TextView descText;
    protected RelativeLayout ewmLayout;

    protected TextView leftBtn;
    protected TextView rightBtn;

    protected FrameLayout layoutLeftContainer;
    protected FrameLayout layoutRightContainer;

    protected LinearLayout layoutBtnContainer;

    protected LinearLayout layoutLeft;
    protected LinearLayout layoutRight;
    protected ImageView imgLeft;
    protected ImageView imgRight;

    protected ImageButton moreBtn;
    private RecyclerView extRecycler;
    private ContactDetailExtAdapter extAdapter;
    private RecyclerAdapterWrapper adapterWrapper;

    protected TextView regionText;

    /**
     * Set by the first set...UiValue call. Until then onClick returns at once, so taps made before
     * any data arrives cannot act on null entities.
     */
    boolean isInitialed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup goes to AppUtil.screenLoadError rather than crashing the
        // activity.
        try {
            super.onCreate(savedInstanceState);

            // Must run before initByScence, which reads scanBean to pick the scene and ids.
            initExtras();
            setContentView(ucux.app.R.layout.activity_contact_detail_info);
            findViews();

            // Runs last because every scene writes into the views that findViews and
            // initHeaderView have just looked up.
            initByScence();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * Looks up the navigation bar and action-button views, then sets up the RecyclerView that
     * carries the profile header and the extension rows.
     */
    private void findViews() {
        View navBar = findViewById(ucux.bl.R.id.navBar);
        headNameText = findViewById(ucux.bl.R.id.navTitle);
        applyTransparentStatusBar(navBar);

        SkinRes.applyUserTopBgSkinAttr(
                this,
                findViewById(ucux.app.R.id.head_bg_img),
                true
        );

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        moreBtn = findViewById(ucux.app.R.id.navMore);
        moreBtn.setOnClickListener(this);

        headImg = findViewById(ucux.mdl.belmerex.R.id.head_image);


        leftBtn = findViewById(ucux.app.R.id.left_text);
        rightBtn = findViewById(ucux.app.R.id.right_text);

        layoutLeftContainer = findViewById(ucux.app.R.id.lot_left_container);
        layoutRightContainer = findViewById(ucux.app.R.id.lot_right_container);

        layoutLeft = findViewById(ucux.app.R.id.lot_left);
        layoutRight = findViewById(ucux.app.R.id.lot_right);

        layoutLeft.setOnClickListener(this);
        layoutRight.setOnClickListener(this);

        layoutBtnContainer = findViewById(ucux.app.R.id.lot_btn_container);
        imgLeft = findViewById(ucux.app.R.id.img_left);
        imgRight = findViewById(ucux.app.R.id.img_right);

        extRecycler = findViewById(ucux.app.R.id.extRecycler);
        extRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Draws a one-unit divider in the dark gray theme color between extension rows, inset by
        // the margin_view dimension.
        extRecycler.addItemDecoration(
                new ItemDecorationLinearColor(
                        Util_dimenKt.dimen(this, ucux.app.R.dimen.margin_view),
                        getResources().getColor(ucux.app.R.color.theme_dark_gray_bg),
                        1,
                        true
                )
        );
        // Must follow the RecyclerView setup, because the header is inflated against extRecycler
        // and this call also sets the adapter.
        initHeaderView();
    }

    /**
     * Inflates the fixed profile rows with extRecycler as parent but without attaching them, so
     * their layout params match the list. Because of that, these views must be looked up on
     * headerView, not on the activity.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(
                ucux.app.R.layout.layout_contact_detail_info_fixed,
                extRecycler,
                false
        );

        modifyLayout = headerView.findViewById(ucux.app.R.id.modify_layout);
        modifyLayout.setOnClickListener(this);
        titleLayout = headerView.findViewById(ucux.app.R.id.lot_title);
        uxCodeText = headerView.findViewById(ucux.app.R.id.uc_code_text);
        nameText = headerView.findViewById(com.coinsight.hxw.R.id.name_text);

        telText = headerView.findViewById(ucux.app.R.id.tel_text);

        phoneLayout = headerView.findViewById(ucux.app.R.id.lot_phone);
        phoneLayout.setOnClickListener(this);
        regionText = headerView.findViewById(ucux.app.R.id.region_text);
        descText = headerView.findViewById(ucux.app.R.id.desc_text);
        ewmLayout = headerView.findViewById(ucux.app.R.id.ewm_layout);
        ewmLayout.setOnClickListener(this);

        extAdapter = new ContactDetailExtAdapter(this);
        adapterWrapper = new RecyclerAdapterWrapper(extAdapter);
        // The wrapper puts the header above every item of extAdapter, so replaceAll and clear in
        // initExtInfo only affect the rows below the profile.
        adapterWrapper.addHeaderView(headerView);
        extRecycler.setAdapter(adapterWrapper);
    }

    /**
     * Cancelled or failed results are dropped before any request code is checked, so none of the
     * branches runs for them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == REQUEST_CODE_ADD_EXTRAS) {
                // The friend-request form returns the remark under "extra_string" and the greeting
                // message under "extra_string2". Both are forwarded unchanged to the add request.
                String remark = data.getStringExtra("extra_string");
                String msg = data.getStringExtra("extra_string2");
                addUserFriendAsync(remark, msg);
            } else if (requestCode == REQUEST_CODE_REMARK) {
                String remark = data.getStringExtra("extra_string");
                // An unchanged remark sends no request and shows no loading dialog.
                if (remark.equals(userFriend.getRemark()))
                    return;
                setUserFriendRemarkAsync(remark);
            } else if (requestCode == REQUEST_CODE_MODIFY_MEMBER_DETAIL) {
                // The member editor returns the updated Member as JSON. It replaces the field and
                // redraws the screen, and a positive GID also tells group member lists to reload.
                String json = data.getStringExtra("extra_data");
                if (!TextUtils.isEmpty(json)) {
                    member = FastJsonKt.toObject(json, Member.class);
                    setMemeberUiValue(member);

                    if (scanBean.GID > 0) {
                        ContactEvent.notifyContactMemberListUpdated(scanBean.GID);
                    }
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void initExtras() {
        scanBean = (DetailModel) getIntent().getSerializableExtra("extra_data");
    }

    /**
     * USERFRIEND opens the friend scene and MEMEBER the member scene. Every other type (USER,
     * UserEntity, FBlog, PM and so on) goes through setUserScence. Extension rows are then
     * requested for every scene.
     */
    protected void initByScence() {
        if (scanBean.scanType == DetailType.USERFRIEND) {
            setUserFriendScence();
        } else if (scanBean.scanType == DetailType.MEMEBER) {
            setMemberScence();
        } else {
            setUserScence();
        }

        initExtInfo();
    }

    /**
     * Fetches the extra profile details for UID and turns them into display templates for
     * extAdapter. A null or empty reply maps to null, which the subscriber treats the same as an
     * empty list.
     */
    private void initExtInfo() {
        addSubscription(
                OtherApi
                        .getUserExtraDetail(scanBean.UID)
                        .map(new Func1<List<UserExtraDetail>, List<BaseDisplayTemplate>>() {
                            @Override
                            public List<BaseDisplayTemplate> call(List<UserExtraDetail> details) {
                                if (details != null && !details.isEmpty()) {
                                    // Sorts the reply in place with SNO_CPT_ASC before conversion,
                                    // so rows appear in that order.
                                    Collections.sort(details, Comparators.SNO_CPT_ASC);

                                    List<BaseDisplayTemplate> list = new ArrayList<>(details.size());
                                    for (UserExtraDetail detail : details) {
                                        // Each detail is parsed on its own. One that throws or
                                        // yields null is skipped without losing the rest; three
                                        // details with the second failing give two rows.
                                        try {
                                            BaseDisplayTemplate tmp = detail.parseToTemplate();
                                            if (tmp != null) {
                                                list.add(tmp);
                                            }
                                        } catch (Exception exp) {
                                            exp.printStackTrace();
                                        }
                                    }
                                    return list;
                                }
                                return null;
                            }
                        })
                        .compose(new ApiScheduler<List<BaseDisplayTemplate>>())
                        .subscribe(
                                new Action1<List<BaseDisplayTemplate>>() {
                                    @Override
                                    public void call(List<BaseDisplayTemplate> templates) {
                                        // replaceAll swaps the whole list, and an empty result
                                        // clears rows left from an earlier load.
                                        if (templates != null && !templates.isEmpty()) {
                                            extAdapter.replaceAll(templates);
                                        } else {
                                            extAdapter.clear();
                                        }
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Failures are only printed, and whatever rows were shown
                                        // stay in place.
                                        throwable.printStackTrace();
                                    }
                                }
                        )
        );
    }

    /**
     * A locally stored friend is drawn at once and refreshed quietly, with no dialog. Without one,
     * the screen waits behind a loading dialog.
     */
    private void setUserFriendScence() {
        userFriend = ContactsBiz.getUserFriend(scanBean.FID);
        if (userFriend != null) {
            setUserFriendUiValue(userFriend);
            getUserFriendAsync(null);
        } else {
            getUserFriendAsync(AppUtil.showLoading(mActivity, "正在获取好友信息，请稍后..."));
        }
    }

    /**
     * A non-null dialog means nothing is shown yet. In that case a failure turns it into an error
     * with an exit button that closes the activity; with no dialog, only a message appears and the
     * cached view stays.
     */
    private void getUserFriendAsync(final SweetAlertDialog dialog) {
        addSubscription(
                UserApi
                        .getUserFriendApi(scanBean.UID)
                        .compose(new ApiScheduler<UserFriend>())
                        .subscribe(new DefaultSubscriber<UserFriend>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                if (dialog == null) {
                                    ucux.frame.util.AppUtil.showExceptionMsg(mActivity, e);
                                    return;
                                }

                                AppUtil.toError(dialog, "获取好友信息失败", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        try {
                                            mActivity.finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, "退出", false);
                            }

                            @Override
                            public void onNext(UserFriend userFriend) {
                                super.onNext(userFriend);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // A null reply leaves the current UI and the stored record
                                // untouched.
                                if (userFriend == null) return;

                                ContactsBiz.saveUserFriend(userFriend);
                                // The parameter shadows the field, so the assignment is qualified.
                                // It stores the reply and passes the same object on to be drawn.
                                setUserFriendUiValue(ContactDetailInfoActivity.this.userFriend = userFriend);
                            }
                        })
        );
    }

    /**
     * Works like the friend scene: a cached member is drawn and then refreshed silently, otherwise
     * a dialog waits for the server copy. A user with a positive UID is also fetched quietly,
     * because getTelString needs that user's hide-phone setting.
     */
    private void setMemberScence() {
        member = MemberBiz.getMember(scanBean.GID, scanBean.MID);
        if (member == null) {
            getMemberAsync(true);
        } else {
            setMemeberUiValue(member);
            getMemberAsync(false);
        }

        // With no positive UID no user is requested, so getTelString reads the number from member
        // alone.
        if (scanBean.UID > 0)
            getUserAsync(false, new Action1<User>() {
                @Override
                public void call(User user) {
                    if (user != null) {
                        try {
                            mActivity.user = user;
                            // Only the phone row is recomputed. The rest of the member UI does not
                            // depend on user.
                            setTelUiValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    /**
     * Shows a dialog only when nothing is cached yet. The dialog is dismissed on completion; on
     * failure it becomes an exit prompt, and without one the error is printed and cached data
     * stays.
     */
    private void getMemberAsync(final boolean showDialog) {
        addSubscription(
                SnsApi.getMemberAsync(scanBean.GID, scanBean.MID, scanBean.isGetBySearch)
                        .compose(new ApiScheduler<Member>())
                        .subscribe(new Subscriber<Member>() {
                            // Belongs to this subscriber. It stays null when showDialog is false,
                            // and every handler checks that first.
                            SweetAlertDialog dialog = null;

                            @Override
                            public void onStart() {
                                super.onStart();
                                if (showDialog) {
                                    dialog = AppUtil.showLoading(
                                            mActivity,
                                            "正在获取成员信息，请稍后..."
                                    );
                                }
                            }

                            @Override
                            public void onCompleted() {
                                if (dialog != null) dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (dialog == null) return;
                                AppUtil.toError(dialog, "获取成员信息失败",
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                try {
                                                    mActivity.finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, "退出", false);
                            }

                            @Override
                            public void onNext(Member member) {
                                // Only a non-null member is saved and drawn, so a null reply
                                // leaves the current screen as it is.
                                if (member != null) {
                                    MemberBiz.saveMember(member);
                                    setMemeberUiValue(ContactDetailInfoActivity.this.member = member);
                                }
                            }
                        })
        );
    }


    /**
     * A UID already stored as a friend switches to the friend scene. Otherwise UserEntity entries
     * use the User passed under "EXTRA_EXTRA" and fetch only when it is missing; other types use
     * the cached login user when the UID is the logged-in one and fetch otherwise.
     */
    private void setUserScence() {
        long uid = scanBean.UID;

        userFriend = ContactsBiz.getUserFriend(uid);
        if (userFriend == null) {
            if (scanBean.scanType == DetailType.UserEntity) {
                user = (User) getIntent().getSerializableExtra("EXTRA_EXTRA");

                if (user != null) {
                    setUserUiValue(user);
                } else {
                    getUserAsync(true, new Action1<User>() {
                        @Override
                        public void call(User user) {
                            if (user != null) {
                                ContactDetailInfoActivity.this.user = user;
                                setUserUiValue(user);
                            } else {
                                AppUtil.showTostMsg(mActivity, "没有用户相关信息。");
                            }
                        }
                    });
                }
            } else {
                // The logged-in user's own profile comes from AppDataCache, with no request.
                if (uid == AppDataCache.instance().getUID()) {
                    user = AppDataCache.instance().getUser();
                    setUserUiValue(user);
                } else {
                    getUserAsync(true, new Action1<User>() {
                        @Override
                        public void call(User user) {
                            if (user != null) {
                                ContactDetailInfoActivity.this.user = user;
                                setUserUiValue(user);
                            } else {
                                AppUtil.showTostMsg(mActivity, "没有用户相关信息。");
                            }
                        }
                    });
                }
            }
        } else {
            // Rewrites scanBean to the friend type, so the later chat, call and phone logic reads
            // userFriend, and then refreshes that record silently.
            changeToUserFriendScence(userFriend);
            getUserFriendAsync(null);
        }
    }

    /**
     * Updates scanBean before drawing because setCommonUiValue, through getTelString, branches on
     * scanType and reads this.userFriend. It is used on entry and after a friend request is
     * accepted at once.
     */
    private void changeToUserFriendScence(UserFriend userFriend) {
        this.userFriend = userFriend;

        scanBean.FID = userFriend.getFID();
        scanBean.UID = userFriend.getFUID();
        scanBean.scanType = DetailType.USERFRIEND;
        scanBean.UserName = userFriend.getFName();

        setUserFriendUiValue(userFriend);
        this.userFriend = userFriend;
    }

    /**
     * Reverse of the friend switch after a deletion: scanType becomes USER, so the phone row falls
     * back to the placeholder-or-empty rule for users.
     */
    private void changeToUserScence(User user) {
        scanBean.UID = user.getUID();
        scanBean.scanType = DetailType.USER;

        setUserUiValue(user);
        this.user = user;
    }

    /**
     * Creates the dialog before subscribing, so it shows at once. Every emitted User, null
     * included, goes to successCallback, and the caller decides what a null means.
     */
    private void getUserAsync(boolean showDialog, final Action1<User> successCallback) {
        final SweetAlertDialog finalDialog = showDialog ? AppUtil.showLoading(mActivity, "正在获取用户信息...") : null;

        addSubscription(UserApi
                .getUserInfoAsync(scanBean.UID)
                .compose(new ApiScheduler<User>())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        if (finalDialog != null) finalDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (finalDialog == null) return;
                        AppUtil.toError(finalDialog, "获取用户信息失败", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    mActivity.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "退出", false);
                    }

                    @Override
                    public void onNext(User entity) {
                        successCallback.call(entity);
                    }
                }));
    }

    private void onMoreTopicClick() {
        startActivity(UserTopicIndexUI.newIntent(scanBean.UID));
    }

    protected void setHeadName(String name) {
        headNameText.setText(name);
    }


    /**
     * Matches the two branches of onDetailModifyClick. In a group the row appears for a group
     * manager or for one's own profile; outside a group it appears only when the UID is a stored
     * friend whose remark can be edited.
     */
    protected void showModifyRemarkView() {
        if (scanBean.GID > 0) {
            if (ContactsBiz.isGroupManager(scanBean.GID)) {
                modifyLayout.setVisibility(View.VISIBLE);
            } else if (scanBean.UID == AppDataCache.instance().getUID()) {
                modifyLayout.setVisibility(View.VISIBLE);
            } else {
                modifyLayout.setVisibility(View.GONE);
            }
        } else {
            if (ContactsBiz.isUserFriend(scanBean.UID)) {
                modifyLayout.setVisibility(View.VISIBLE);
            } else {
                modifyLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void setUxCode(String uxcode) {
        uxCodeText.setText(uxcode);
    }

    /**
     * The title row shows the member's name only when a member is loaded, which in practice means
     * the member scene.
     */
    protected void setRoleTitle() {
        if (member != null) {
            nameText.setText(member.getName());
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the URL on the view under tag_data so seeQRcode can reuse it without knowing which
     * entity supplied it.
     */
    protected void setHeadImage(String picUrl) {
        headImg.setTag(ucux.app.R.id.tag_data, picUrl);
        ImageLoader.loadProfile(picUrl, headImg);
    }

    /**
     * Picks the chat partner by scanType: the member's UID, the friend's FUID, or otherwise user's
     * UID. The entity for the current type must already be loaded.
     */
    protected void sendPm() {
        long pid;

        if (scanBean.scanType == DetailType.MEMEBER) {
            pid = member.getUID();
        } else if (scanBean.scanType == DetailType.USERFRIEND) {
            pid = userFriend.getFUID();
        } else {
            pid = user.getUID();
        }

        // Page tracking begins and ends right around opening the chat.
        MtaManager.trackBeginPage(this, "2018");
        IntentUtil.startChat(this, ChatScene.createChatScene(pid, 1), false);
        MtaManager.trackEndPage(this, "2018");
    }

    /**
     * Uses the same scanType-to-entity choice as sendPm, but takes the phone number for the SMS
     * registration invite.
     */
    protected void inviteToRegist() {
        String tel;
        if (scanBean.scanType == DetailType.MEMEBER) {
            tel = member.getTel();
        } else if (scanBean.scanType == DetailType.USERFRIEND) {
            tel = userFriend.getTel();
        } else {
            tel = user.getTel();
        }
        new InviteToRegistHelper(mActivity, tel, true).invite();
    }

    /**
     * Dials the entity's stored number, not the shown text. onTelClick only gets here when the
     * shown text is a valid number.
     */
    protected void callPhone() {
        String tel;
        if (scanBean.scanType == DetailType.MEMEBER) {
            tel = member.getTel();
        } else if (scanBean.scanType == DetailType.USERFRIEND) {
            tel = userFriend.getTel();
        } else {
            tel = user.getTel();
        }
        Util_intentKt.startIntentForDial(this, tel);
    }

    /**
     * Builds a contact card from the first loaded entity in the order user, userFriend, member.
     * Member has no description or region, so those become empty, and with nothing loaded every
     * value is empty and uid is 0. The picture comes from the head image tag, or "" if none was
     * set.
     */
    protected void seeQRcode() {
        Object tag = headImg.getTag(ucux.app.R.id.tag_data);
        String pic = "";
        if (tag != null)
            pic = (String) tag;

        String name;
        String desc;
        String rName;
        long uid;
        String uxcode;
        if (user != null) {
            name = user.getName();
            desc = user.getDesc();
            uid = user.getUID();
            rName = user.getRName();
            uxcode = user.getCode();
        } else if (userFriend != null) {
            name = userFriend.getFName();
            desc = userFriend.getDesc();
            uid = userFriend.getFUID();
            rName = userFriend.getRName();
            uxcode = userFriend.getFCode();
        } else if (member != null) {
            name = member.getName();
            uid = member.getUID();
            uxcode = member.getUCode();
            desc = "";
            rName = "";
        } else {
            name = "";
            desc = "";
            rName = "";
            uid = 0;
            uxcode = "";
        }

        VCardContent scan = VCardBiz.getContactVCard(pic, uxcode, uid, name, desc, rName);


        PBIntentUtl.runQRCodeCardActy(
                this,
                scan,
                VCardBiz.genBottomPrompt("contact", null)
        );
    }

    /**
     * When hidden, the previous text is left in the view and only its visibility changes.
     */
    protected void setDesc(String desc, boolean visible) {
        if (visible) {
            descText.setText(desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the work when the header view is missing; the same guard protects
     * setEwmLayoutVisibility.
     */
    protected void setRegion(String region, boolean visible) {
        if (regionText == null) return;
        if (visible) {
            regionText.setText(region);
            regionText.setVisibility(View.VISIBLE);
        } else {
            regionText.setVisibility(View.GONE);
        }
    }

    protected void setEwmLayoutVisibility(boolean visibile) {
        if (ewmLayout == null) return;
        ewmLayout.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }

    /**
     * The tag decides what a tap does; the text and icon are only what the user sees. The same
     * holds for the three setters below.
     */
    private void setLeftViewSendPM() {
        leftBtn.setTag(STATUS_BUTTON_SEND_MSG);
        leftBtn.setText("发私信");
        imgLeft.setImageResource(ucux.app.R.drawable.namecard_msg);
        layoutLeftContainer.setVisibility(View.VISIBLE);
    }

    private void setLeftViewSendSMS() {
        leftBtn.setTag(STATUS_BUTTON_SEND_SMS);
        leftBtn.setText("短信邀请");
        imgLeft.setImageResource(ucux.app.R.drawable.namecard_sendmsg);
        layoutLeftContainer.setVisibility(View.VISIBLE);
    }

    private void setRightViewCallPhone() {
        rightBtn.setTag(STATUS_BUTTON_SEND_PHONE);
        rightBtn.setText("打电话");
        imgRight.setImageResource(ucux.app.R.drawable.namecard_telphone);
        layoutRightContainer.setVisibility(View.VISIBLE);
    }

    private void setRightViewAddFriend() {
        rightBtn.setTag(STATUS_BUTTON_SEND_ADD_FRIEND);
        rightBtn.setText("加好友");
        imgRight.setImageResource(ucux.app.R.drawable.namecard_addfri);
        layoutRightContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Rules: a friend's number is shown as is. User-type entries never show digits, only the
     * placeholder when a number exists, or "". In a group, a member with UID 0 shows their own
     * number; otherwise the number is shown only if user is loaded and either doesn't hide it from
     * strangers or the viewer is more than a student or parent there, else the placeholder.
     * Example: GID 5, UID 9, user still loading → placeholder, then the real number once user
     * arrives with hiding off.
     */
    private String getTelString() {
        String tel;
        if (scanBean.scanType == DetailType.USERFRIEND) {
            tel = userFriend.getTel();
        } else if (scanBean.scanType == DetailType.FBlog
                || scanBean.scanType == DetailType.UserEntity
                || scanBean.scanType == DetailType.PM
                || scanBean.scanType == DetailType.USER) {
            tel = Util_stringKt.isNullOrEmpty(user.getTel()) ? "" : TEL_PLACEHOLDER;
        } else if (scanBean.GID > 0) {
            if (scanBean.UID == 0) {
                tel = member != null ? member.getTel() : "";
            } else {
                if (user != null && (!user.getIsHideTelToStranger() || !ContactsBiz.onlyHasStudentOrParent(AppDataCache.instance().getUID(), scanBean.GID))) {
                    tel = member != null ? member.getTel() : (user != null ? user.getTel() : "");
                } else {
                    tel = TEL_PLACEHOLDER;
                }
            }
        } else {
            tel = Util_stringKt.isNullOrEmpty(user.getTel()) ? "" : TEL_PLACEHOLDER;
        }

        // Applied after all branches, so a member with TelDisplay 2 and a non-empty number always
        // gets the placeholder, whatever an earlier branch chose.
        if (member != null && member.TelDisplay == 2) {
            if (!Util_stringKt.isNullOrEmpty(member.getTel())) {
                tel = TEL_PLACEHOLDER;
            }
        }
        return tel;
    }

    /**
     * Empty text, the placeholder or a number accepted by InputChecker is shown as is. Anything
     * else, for example a malformed stored value, is replaced by the unverified label, which
     * onTelClick then refuses to dial.
     */
    private void setTelUiValue() {
        String telNum = getTelString();
        if (TextUtils.isEmpty(telNum) || TEL_PLACEHOLDER.equals(telNum) || InputChecker.isValidTelNumber(telNum)) {
            telText.setText(telNum);
        } else {
            telText.setText("未认证");
        }
    }


    /**
     * Shared part of every scene's drawing. The QR row depends on a positive UID here, but the
     * friend scene forces it visible afterwards.
     */
    protected void setCommonUiValue() {
        setTelUiValue();
        showModifyRemarkView();
        setRoleTitle();
        setEwmLayoutVisibility(scanBean.UID > 0);
    }

    /**
     * Viewing oneself hides both buttons and the more menu. A positive UID gets private message on
     * the left and call or add-friend on the right, depending on isFriend. A UID of 0 or less has
     * no menu: a non-empty number shows only the SMS invite, and an empty one shows no buttons.
     */
    protected void setButtonsStatus(long uid, String tel, boolean isFriend) {
        // Records the friend flag on the more button whenever buttons are set up, even on the
        // paths that hide it.
        moreBtn.setTag(isFriend);
        if (uid > 0) {
            if (uid == AppDataCache.instance().getUID()) {
                layoutBtnContainer.setVisibility(View.GONE);
                moreBtn.setVisibility(View.GONE);
                return;
            }

            setLeftViewSendPM();

            if (isFriend) {
                setRightViewCallPhone();
            } else {
                setRightViewAddFriend();
            }

            moreBtn.setVisibility(View.VISIBLE);
            layoutBtnContainer.setVisibility(View.VISIBLE);
        } else {
            moreBtn.setVisibility(View.GONE);
            if (TextUtils.isEmpty(tel)) {
                layoutBtnContainer.setVisibility(View.GONE);
            } else {
                setLeftViewSendSMS();
                layoutRightContainer.setVisibility(View.GONE);
                layoutBtnContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Friend records always get the friend button set, with their own description and region, and
     * the QR row forced visible after setCommonUiValue.
     */
    protected void setUserFriendUiValue(UserFriend userFriend) {
        isInitialed = true;
        setHeadName(userFriend.getMainName());
        setCommonUiValue();
        setHeadImage(userFriend.getPic());
        setUxCode(userFriend.getFCode());
        setButtonsStatus(userFriend.getFUID(), userFriend.getTel(), true);
        setDesc(userFriend.getDesc(), true);
        setRegion(userFriend.getRName(), true);

        setEwmLayoutVisibility(true);
    }

    /**
     * Draws a user with the non-friend button set (add friend on the right) and the user's own
     * description and region.
     */
    protected void setNotFriendUiValue(User user) {
        isInitialed = true;

        setHeadName(user.getMainName());
        setCommonUiValue();
        setHeadImage(user.getPic());
        setUxCode(user.getCode());
        setButtonsStatus(user.getUID(), user.getTel(), false);
        setDesc(user.getDesc(), true);
        setRegion(user.getRName(), true);
    }

    /**
     * Friend status is looked up in local storage by UID, since Member has no such flag.
     * Description and region come from the stored friend record and are hidden when there is none.
     */
    protected void setMemeberUiValue(Member member) {
        isInitialed = true;

        setHeadName(member.getMainName());
        setCommonUiValue();
        setHeadImage(member.getPic());
        setUxCode(member.getUCode());
        setButtonsStatus(
                member.getUID(),
                member.getTel(),
                ContactsBiz.isUserFriend(member.getUID())
        );
        UserFriend friend = ContactsBiz.getUserFriend(member.getUID());
        if (friend == null) {
            setDesc("", false);
            setRegion("", false);
        } else {
            setDesc(friend.getDesc(), true);
            setRegion(friend.getRName(), true);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (!isInitialed) return;

            // Header rows are compared by their view's id; the rest use resource ids. Any
            // exception is shown as a message rather than thrown.
            if (v.getId() == modifyLayout.getId()) {
                onDetailModifyClick();
            } else if (v.getId() == ewmLayout.getId()) {
                seeQRcode();
            } else if (v.getId() == ucux.app.R.id.lot_left) {
                onLeftClick();
            } else if (v.getId() == ucux.app.R.id.lot_right) {
                onRightClick();
            } else if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == ucux.app.R.id.navMore) {
                onMoreClick();
            } else if (v.getId() == ucux.app.R.id.lot_phone) {
                onTelClick();
            } else if (v.getId() == ucux.app.R.id.header_ht_text) {
                onMoreTopicClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * User-scene entry point. It draws exactly as a non-friend.
     */
    protected void setUserUiValue(User user) {
        setNotFriendUiValue(user);
    }

    /**
     * Checks the shown text, so taps on the placeholder, an empty row or the unverified label dial
     * nothing.
     */
    private void onTelClick() {
        if (ucux.app.managers.InputChecker.isValidTelNumber(telText.getText().toString())) {
            callPhone();
        }
    }

    /**
     * In a group this opens the member editor with type 1 for one's own profile, 3 for a member
     * with UID 0 (their number also passed), and 2 otherwise, plus the member JSON; the result
     * comes back under REQUEST_CODE_MODIFY_MEMBER_DETAIL. Outside a group it opens a text prompt
     * prefilled with the current remark, returned under REQUEST_CODE_REMARK.
     */
    private void onDetailModifyClick() {
        Intent intent;
        if (scanBean.GID > 0) {
            intent = new Intent(this, ContactDetailModifyActivity.class);
            int type;
            if (scanBean.UID == AppDataCache.instance().getUID()) {
                type = 1;
            } else if (scanBean.UID == 0) {
                type = 3;
                intent.putExtra("extra_string", member.getTel());
            } else {
                type = 2;
            }

            intent.putExtra("EXTRA_PRIMARY", scanBean.GID);
            intent.putExtra(
                    "extra_data",
                    FastJsonKt.toJson(member)
            );
            intent.putExtra("extra_type", type);
            startActivityForResult(intent, REQUEST_CODE_MODIFY_MEMBER_DETAIL);
        } else {
            IntentUtil.runGetStringActy(
                    this,
                    REQUEST_CODE_REMARK,
                    "修改备注名",
                    "备注名",
                    "请输入好友备注名",
                    userFriend.getRemark(),
                    false,
                    "确定"
            );
        }
    }

    /**
     * The sheet always holds two entries built from local state: a friend toggle, then a blacklist
     * toggle. A tapped index is mapped back through menus to its label.
     */
    private void onMoreClick() {
        final List<String> menusList = new ArrayList<>();

        if (ContactsBiz.isUserFriend(scanBean.UID)) {
            menusList.add("删除好友");
        } else {
            menusList.add("添加好友");
        }

        if (UserBiz.INSTANCE.isInBlackListDB(scanBean.UID)) {
            menusList.add("移出黑名单");
        } else {
            menusList.add("加入黑名单");
        }

        // The sheet style theme is set before the builder creates the sheet.
        setTheme(ucux.app.R.style.ActionSheetStyleiOS7);
        final String[] menus = new String[menusList.size()];

        for (int i = 0; i < menus.length; i++) {
            menus[i] = menusList.get(i);
        }

        ActionSheet
                .createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menus)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        try {
                            actionSheet.dismiss();
                            String menu = menus[index];
                            onMoreMenuClick(menu);
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(mActivity, e);
                        }
                    }
                }).show();
    }

    /**
     * Matches on the exact labels built in onMoreClick, so both places must change together. An
     * unknown label does nothing.
     */
    protected void onMoreMenuClick(String menuText) {

        if ("添加好友".equals(menuText)) {
            addUserFriend();
        } else if ("删除好友".equals(menuText)) {
            delUserFriend();
        } else if ("移出黑名单".equals(menuText)) {
            delBlackList();
        } else if ("加入黑名单".equals(menuText)) {
            addBlackList();
        }
    }

    /**
     * The tag must already hold an Integer set by one of the setRightView... methods, otherwise
     * the cast fails and onClick reports the exception.
     */
    private void onRightClick() {
        onBtnClick((Integer) rightBtn.getTag());
    }

    private void onLeftClick() {
        onBtnClick((Integer) leftBtn.getTag());
    }

    /**
     * Status values with no case, for example a button that was never configured, are ignored.
     */
    private void onBtnClick(int status) {
        switch (status) {
            case STATUS_BUTTON_SEND_SMS:
                inviteToRegist();
                break;
            case STATUS_BUTTON_SEND_MSG:
                sendPm();
                break;
            case STATUS_BUTTON_SEND_PHONE:
                callPhone();
                break;
            case STATUS_BUTTON_SEND_ADD_FRIEND:
                addUserFriend();
                break;
        }
    }

    /**
     * A loading dialog opens in onStart, before the request. On success the friend record is saved
     * and redrawn, friend lists are notified, and the chat session title follows the new name.
     */
    private void setUserFriendRemarkAsync(String remark) throws UnsupportedEncodingException {
        addSubscription(UserApi.setRemarkNameApi(
                userFriend.getFUID(), remark)
                .compose(new ApiScheduler<UserFriend>())
                .subscribe(new DefaultSubscriber<UserFriend>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(UserFriend entity) {
                        super.onNext(entity);
                        if (entity == null) {
                            return;
                        }
                        userFriend = entity;
                        ContactsBiz.saveUserFriend(userFriend);
                        setUserFriendUiValue(userFriend);
                        ContactEvent.notifyUserFriendListUpdated();
                        AppUtil.showTostMsg(mActivity, "好友备注名修改成功。");

                        //通信列表的名称标题也更新
                        String remark = userFriend.getRemark();
                        // An emptied remark falls back to the friend's own name, so clearing the
                        // remark renames the session to FName.
                        if (TextUtils.isEmpty(userFriend.getRemark())) {
                            remark = userFriend.getFName();
                        }
                        PMBiz.updateSessionName(userFriend.getFUID(), remark);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在设置好友备注名...");
                    }
                }));
    }

    /**
     * Opens the request form prefilled with the shown title as the remark and a greeting built
     * from the logged-in user's name. The answer returns through REQUEST_CODE_ADD_EXTRAS into
     * addUserFriendAsync.
     */
    private void addUserFriend() {
        IntentUtil.runRequestExtraActivity(
                this,
                REQUEST_CODE_ADD_EXTRAS,
                "添加好友",
                "请输入好友备注名和备注信息",
                headNameText.getText().toString(),
                "我是" + AppDataCache.instance().getUser().getName()
        );
    }

    /**
     * Tracking begins before the request and ends on both error and reply. A non-null reply means
     * the friendship took effect, so the screen switches to the friend scene; a null reply only
     * reports that the request awaits confirmation.
     */
    private void addUserFriendAsync(final String remark, final String msg) {
        try {
            MtaManager.trackBeginPage(mActivity, "2017");

            addSubscription(
                    UserApi
                            .addUserFriendAsync(scanBean.UID, remark, msg)
                            .compose(new ApiScheduler<UserFriend>())
                            .subscribe(new DefaultSubscriber<UserFriend>() {
                                SweetAlertDialog dialog;

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    MtaManager.trackEndPage(mActivity, "2017");

                                    AppUtil.toError(dialog, e);
                                }

                                @Override
                                public void onNext(UserFriend userFriend) {
                                    super.onNext(userFriend);
                                    MtaManager.trackEndPage(mActivity, "2017");

                                    dialog.dismiss();
                                    if (userFriend != null) {
                                        // Switching first updates scanBean and userFriend, then
                                        // the record is stored and lists are told to reload.
                                        changeToUserFriendScence(userFriend);
                                        ContactsBiz.saveUserFriend(userFriend);
                                        AppUtil.showTostMsg(mActivity, "添加成功。");

                                        ContactEvent.notifyUserFriendListUpdated();

                                    } else {
                                        AppUtil.showTostMsg(mActivity, "已发送好友请求，等待对方确认。");
                                    }
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                                }
                            }));

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * The confirmation dialog is handed to delUserFriendAsync, which turns it into the progress
     * and error display rather than opening a new one.
     */
    private void delUserFriend() {
        final SweetAlertDialog confirmDlg = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        confirmDlg.setContentText("确定删除好友？");
        confirmDlg.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                delUserFriendAsync(confirmDlg);
            }
        }).setCancelText("取消").show();
    }

    /**
     * On success the friend becomes a plain user: local friend data is removed, lists are
     * notified, and the screen redraws as a non-friend.
     */
    private void delUserFriendAsync(final SweetAlertDialog dialog) {
        addSubscription(
                UserApi
                        .deleteUserFriendApi(scanBean.UID)
                        .compose(new ApiScheduler<Object>())
                        .subscribe(new DefaultSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppUtil.toError(dialog, e);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                dialog.dismiss();
                            }

                            @Override
                            public void onNext(Object entity) {
                                super.onNext(entity);

                                // Falls back to local storage when this scene never loaded the
                                // friend field.
                                if (userFriend == null) {
                                    userFriend = ContactsBiz.getUserFriend(scanBean.UID);
                                }
                                user = userFriend.toUser();
                                // Copies the region now shown so the user scene keeps showing it
                                // after the switch.
                                user.setRName(regionText.getText().toString());

                                ContactsBiz.deleteUserFriend(userFriend);
                                ContactEvent.notifyUserFriendListUpdated();

                                changeToUserScence(user);

                                AppUtil.showTostMsg(mActivity, "已删除好友");
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                dialog.setContentText("正在处理请稍后...");
                            }
                        }));
    }

    private void delBlackList() {
        final SweetAlertDialog confirmDlg = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        confirmDlg.setContentText("确定将对方移出黑名单？");
        confirmDlg.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                delBlackListAsync(confirmDlg);
            }
        }).setCancelText("取消").show();
    }

    /**
     * Sends the friend's FUID when a friend record is loaded and scanBean.UID otherwise, while the
     * local blacklist entry is always removed by scanBean.UID.
     */
    private void delBlackListAsync(final SweetAlertDialog dialog) {
        long uid = scanBean.UID;
        if (userFriend != null) {
            uid = userFriend.getFUID();
        }
        addSubscription(
                UserApi.deleteBlackListAsync(uid)
                        .compose(new ApiScheduler<Object>())
                        .subscribe(new DefaultSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                AppUtil.toError(dialog, e);
                            }

                            @Override
                            public void onNext(Object obj) {
                                UserBiz.INSTANCE.removeBlackListDB(scanBean.UID);

                                AppUtil.showTostMsg(mActivity, "已移除黑名单");
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                dialog.dismiss();
                            }

                            @Override
                            public void onStart() {
                                dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                dialog.setContentText("正在处理请稍后...");
                            }
                        })
        );
    }

    private void addBlackList() {
        final SweetAlertDialog confirmDlg = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        confirmDlg.setContentText("确定将对方加入黑名单？");
        confirmDlg.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                addBlackListAsync(confirmDlg);
            }
        }).setCancelText("取消").show();
    }

    /**
     * The server returns the blocked User, which is stored locally. That local entry is what makes
     * onMoreClick offer the remove-from-blacklist entry next time.
     */
    private void addBlackListAsync(final SweetAlertDialog dialog) {
        addSubscription(
                UserApi.setBlackListApi(scanBean.UID)
                        .compose(new ApiScheduler<User>())
                        .subscribe(new DefaultSubscriber<User>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppUtil.toError(dialog, "拉入黑名单失败,原因：" + ContentsKt.getFriendlyMessage(e));
                            }

                            @Override
                            public void onNext(User user) {
                                super.onNext(user);

                                UserBiz.INSTANCE.addBlackListDB(user);

                                AppUtil.showTostMsg(mActivity, "已把该用户拉入黑名单。");
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                dialog.dismiss();
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                                dialog.setContentText("正在处理请稍后...");
                            }
                        }));
    }
}
