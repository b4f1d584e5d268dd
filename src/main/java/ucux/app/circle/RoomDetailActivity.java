/*
 * Shows one circle (a Room) and lets the current user follow or leave it. Depending on the user's
 * admin flags, it also lets them edit the circle, change how people join, manage admins, view
 * members and open or close it. The room arrives either as a Parcelable or as an id, which is
 * resolved from the local FBlogBiz store or, failing that, from FBlogApi. State lives in the
 * shared mRoom field: server calls typically return a new Room that replaces it, is saved with
 * FBlogBiz.saveRoom, is redrawn by initValues and is announced through RoomEvent. initValues only
 * works after findViews has bound the views, which setContentUI guarantees, and finish compares
 * mRoom's follow flag with isFollowedCache to report a change to the caller.
 */
package ucux.app.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ms.view.RoundImageView;

import rx.functions.Func1;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.FBlogBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.managers.UnreadHelper;
import ucux.app.sns.fblog.RoomEvent;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.AlphaImageView;
import ucux.app.views.widgets.SwipeItemLayout;
import ucux.core.ContentsKt;
import ucux.core.DontAlertException;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAdmin;
import ucux.enums.RoomFollowPolicyType;
import ucux.enums.RoomStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.AppDataCache;

/**
 * Acts as its own click listener, so the single onClick below dispatches by view id for every view
 * registered with this.
 */
public class RoomDetailActivity extends BaseActivityWithSkin implements View.OnClickListener {
    /**
     * Request code for CircleModifyActivity; its result carries an edited Room under extra_data
     * that replaces mRoom and redraws only the basic info.
     */
    private static final int REQUEST_CODE_MODIFY = 505;
    /**
     * Request code for the contact picker started from the add-admin link; a non-zero UID in the
     * result is promoted through addRoomAdminAsync.
     */
    public static final int REQUEST_CODE_ADD_ADMIN = 605;
    /**
     * Request code for the follower list; its result may carry an updated member count under
     * extra_data.
     */
    public static final int REQUEST_CODE_VIEW_MEMBER = 705;

    /**
     * The room on screen, read by almost every method; it must be set before setContentUI runs and
     * is replaced wholesale by most server responses.
     */
    Room mRoom;

    /**
     * Records which newIntent form started the activity; it is read once in onCreate.
     */
    int dataType;
    /**
     * These views are bound by findViews and stay null until the layout is inflated, which
     * getRoomAsync's onNext relies on by checking quanxianText.
     */
    RelativeLayout modifyLayout, quanxianLayout, chengyuanLayout;
    TextView quanxianText, adminGroupLabel, addAdminText, pCntText;
    ImageView quanxianArrow, chengyuanArrow;
    LinearLayout adminContainer, adminRoot;
    AlphaImageView switchFocusImg;
    Button btnOpenSwitch;

    /**
     * Lets the anonymous subscribers below refer to the activity, since inside them this is the
     * subscriber.
     */
    RoomDetailActivity mActivity = this;

    /**
     * Join policy shown in the permission row and passed to the policy chooser; initByBase sets it
     * from the room and onActivityResult sets it from the chooser's result.
     */
    private RoomFollowPolicyType followType = RoomFollowPolicyType.ByAdmPermit;
    /**
     * Invitation code passed to the policy chooser along with followType; it is reset to an empty
     * string whenever a chosen policy is not ByInvCode.
     */
    private String invCode;
    /**
     * Follow state when the room was first loaded. For example, if a room was followed at load and
     * the user then leaves it, mRoom reports false against a cached true, so finish returns
     * RESULT_OK with extra_boolean false.
     */
    private boolean isFollowedCache = false;

    List<SwipeItemLayout> swipeItemLayouts;

    /**
     * 是不是管理员:第一项,是不是自建人;第二项，是否是管理员
     */
    boolean[] adminStatus = new boolean[]{  /** 第一项,是不是自建人*/false, /** 第二项，是否是管理员*/false};

    /**
     * Builds a launch intent that carries the whole room, so onCreate can render it immediately
     * without any lookup.
     */
    public static Intent newIntent(Context context, Room room) {
        Intent intent = new Intent(context, RoomDetailActivity.class);
        intent.putExtra("extra_type", 57362);
        intent.putExtra("extra_data", room);
        return intent;
    }

    /**
     * Builds a launch intent that carries only the room id; onCreate then resolves the room
     * through getRoomAsync.
     */
    public static Intent newIntent(Context context, long roomId) {
        Intent intent = new Intent(context, RoomDetailActivity.class);
        intent.putExtra("extra_type", 57361);
        intent.putExtra("extra_data", roomId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Any failure here, such as a missing id or a null Parcelable room, goes to
        // screenLoadError instead of crashing the activity.
        try {
            super.onCreate(bundle);
            applyThemeColorStatusBar();
            // Defaults to the Parcelable marker, so an intent without extra_type is treated as
            // carrying a whole Room.
            dataType = getIntent().getIntExtra("extra_type", 57362);
            if (dataType == 57362) {
                mRoom = getIntent().getParcelableExtra("extra_data");
                // Captures the initial follow state before anything can change it, for the
                // comparison in finish.
                this.isFollowedCache = mRoom.getIsFollowed();
                setContentUI();
            } else {
                // -1 is returned when the extra is absent, and that value is rejected on the next
                // line.
                long roomId = getIntent().getLongExtra("extra_data", -1);
                if (roomId == -1)
                    throw new UxException("数据错误.");
                // Here the layout is inflated only once the room is known, either at once from the
                // local store or later in the network callback.
                getRoomAsync(roomId);
            }
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex); /*显示出错信息，退出页面*/
        }
    }


    @Override
    public void onSkinChanged() {
        // Re-tints the status bar to match the new skin.
        applyThemeColorStatusBar();
    }

    /**
     * The order matters: the layout must exist before findViews binds the views, and initValues
     * then writes into those views.
     */
    private void setContentUI() {
        setContentView(ucux.app.R.layout.activity_circle_detail);
        findViews();
        initValues();
    }

    /**
     * Looks the room up locally first; only when FBlogBiz has no copy does it fetch from the
     * server behind a loading dialog.
     */
    private void getRoomAsync(long roomId) {
        Room room = FBlogBiz.getRoom(roomId);
        if (room != null) {
            mRoom = room;
            isFollowedCache = mRoom.getIsFollowed();
            setContentUI();
        } else {
            FBlogApi.getRoomAsync(roomId)
                    .compose(new ApiScheduler<Room>())
                    .subscribe(new DefaultSubscriber<Room>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            dialog = AppUtil.showLoading(mActivity, "正在获取圈子信息...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error dialog's only button finishes the activity, because there
                            // is no room to show.
                            AppUtil.toError(dialog, "获取圈子信息失败：" + ContentsKt.getFriendlyMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    mActivity.finish();
                                }
                            }, "退出", false);
                        }

                        @Override
                        public void onNext(Room room) {
                            mRoom = room;
                            // Only a followed room is saved to the local store and broadcast as a
                            // followed-room update.
                            if (mRoom.getIsFollowed()) {
                                FBlogBiz.saveRoom(mRoom);
                                RoomEvent.notifyFollowedRoomUpdated();
                            }
                            isFollowedCache = mRoom.getIsFollowed();
                            // quanxianText is null until findViews has run, so this decides
                            // between inflating the layout for the first time and just refreshing
                            // its values.
                            if (quanxianText == null) {
                                setContentUI();
                            } else {
                                initValues();
                            }
                            DialogUtil.hideDialog(dialog);
                        }
                    });

        }

    }


    /**
     * Sets a result only when the follow state changed since load; if mRoom is still null because
     * loading failed, the exception is caught so the activity still closes.
     */
    @Override
    public void finish() {
        try {
            if (mRoom.getIsFollowed() != isFollowedCache) {
                Intent data = new Intent();
                data.putExtra("extra_boolean", mRoom.getIsFollowed());
                setResult(RESULT_OK, data);
            }
        } catch (Exception ex) {
        }
        super.finish();
        // Plays the activity's exit animation after the base finish.
        AppUtil.finishActivityAnim(this);
    }

    /**
     * Binds the views and registers this activity as the click listener for back, the follow
     * switch, the open/close button and the QR code row; the other rows get or lose their
     * listeners in the init methods according to the user's role.
     */
    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("圈子");
        switchFocusImg = (AlphaImageView) findViewById(ucux.app.R.id.switch_focus);
        switchFocusImg.setOnClickListener(this);

        adminContainer = (LinearLayout) findViewById(ucux.app.R.id.admin_container);

        modifyLayout = (RelativeLayout) findViewById(ucux.app.R.id.modify_layout);
        quanxianLayout = (RelativeLayout) findViewById(ucux.app.R.id.quanxian_layout);
        chengyuanLayout = (RelativeLayout) findViewById(ucux.app.R.id.chengyuan_layout);
        adminRoot = (LinearLayout) findViewById(ucux.app.R.id.ll_admin);
        quanxianText = (TextView) findViewById(ucux.app.R.id.quanxian_text);
        adminGroupLabel = (TextView) findViewById(ucux.app.R.id.group_label);
        addAdminText = (TextView) findViewById(ucux.app.R.id.add_admin_text);
        quanxianArrow = (ImageView) findViewById(ucux.app.R.id.quanxian_arrow);
        pCntText = (TextView) findViewById(ucux.app.R.id.chengyuan_text);
        chengyuanArrow = (ImageView) findViewById(ucux.app.R.id.chengyuan_arrow);
        btnOpenSwitch = (Button) findViewById(ucux.app.R.id.btn_open_switch);
        btnOpenSwitch.setOnClickListener(this);
        findViewById(ucux.app.R.id.erweima_layout).setOnClickListener(this);
    }

    /**
     * Picks one of three layouts from mRoom and the current UID: unfollowed, followed with
     * adminStatus[0] set, or followed otherwise. The open/close button and the edit row are then
     * gated on adminStatus[1] alone.
     */
    private void initValues() {
        if (mRoom.getIsFollowed()) {
            // adminStatus is recomputed for followed rooms; for an unfollowed room it is reset to
            // all false.
            adminStatus = mRoom.isAdmin(AppDataCache.instance().getUID()); /**判断自己是不是管理员或创建人*/
            // For example, adminStatus {false, true} takes the plain-member layout, yet the edit
            // row below is still shown because it checks only index 1.
            if (adminStatus[0]) {
                initByAdmin();
            } else {
                initByNomal();
            }
        } else {
            adminStatus = new boolean[]{false, false};
            initByUnfollowed();
        }

        setBtnOpenSwitchStatus();
        if (adminStatus[1] /*是管理员身份的*/) {
            modifyLayout.setVisibility(RelativeLayout.VISIBLE);
            modifyLayout.setOnClickListener(this);
        } else {
            modifyLayout.setVisibility(RelativeLayout.GONE);
        }
    }

    /**
     * The button is shown only when adminStatus[1] is set and privacy is 1. A room whose status
     * equals Close gets the open label on a blue background; any other status gets the close label
     * on a red one.
     */
    private void setBtnOpenSwitchStatus() {
        if (adminStatus[1] && mRoom.getPrivacy() == 1) { /**是管理员、自建的且群组类型为私有类型的才显示*/
            btnOpenSwitch.setVisibility(View.VISIBLE);
            if (mRoom.getStatus() == RoomStatus.Close.getValue()) {
                btnOpenSwitch.setText("打开圈子");
                btnOpenSwitch.setBackgroundResource(ucux.app.R.drawable.selector_conner_deep_blue);
            } else {
                btnOpenSwitch.setText("关闭圈子");
                btnOpenSwitch.setBackgroundResource(ucux.app.R.drawable.bg_conner_solid_button_red);
            }
        } else {
            btnOpenSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the fields shared by all three layouts. It also sets followType and invCode from the
     * room, so it must run before setAllowTypeText reads them. Privacy 2 is labelled public and
     * hides the permission and member rows; any other value is labelled private and shows them.
     */
    private void initByBase() {
        /*初始化基本信息,普通群成员和群管理员的布局更新与群成员没区别*/
        RoundImageView headImg = (RoundImageView) findViewById(com.coinsight.hxw.R.id.head_img);
        ImageLoader.load(mRoom.getPic(), headImg, ucux.app.R.drawable.placeholder_room);//head_img
        ((TextView) findViewById(com.coinsight.hxw.R.id.name_text)).setText(mRoom.getName());
        TextView descText = (TextView) findViewById(ucux.app.R.id.desc_text);
        if (TextUtils.isEmpty(mRoom.getDesc())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(mRoom.getDesc());
        }
        ((TextView) findViewById(ucux.app.R.id.circle_no_text)).setText(String.valueOf(mRoom.getNo()));

        ((TextView) findViewById(ucux.app.R.id.zhuti_cnt_text)).setText(mRoom.getTopicCnt() + "条");

        TextView leixingText = (TextView) findViewById(ucux.app.R.id.leixing_text);
        if (mRoom.getPrivacy() == 2) {
            leixingText.setText("公有圈");
            quanxianLayout.setVisibility(View.GONE);
            chengyuanLayout.setVisibility(View.GONE);
        } else {
            quanxianLayout.setVisibility(View.VISIBLE);
            chengyuanLayout.setVisibility(View.VISIBLE);
            leixingText.setText("私有圈");
        }

        // Converts the room's integer policy to the enum; setAllowTypeText, called next, also
        // reads adminStatus, which initValues has already set.
        followType = RoomFollowPolicyType.valueOf(mRoom.getFollowPolicy());
        invCode = mRoom.getInvCode();
        setAllowTypeText();

        pCntText.setText(mRoom.getUserCnt() + "人");
    }

    /**
     * Unfollowed viewers see only the base info: the arrows are hidden, the member row is not
     * clickable and the whole admin section is gone.
     */
    private void initByUnfollowed() {//未关注情况
        /*初始化基本信息*/
        initByBase();
        switchFocusImg.setImageResource(ucux.app.R.drawable.follow1);
        quanxianArrow.setVisibility(View.INVISIBLE);
        chengyuanArrow.setVisibility(View.INVISIBLE);
        chengyuanLayout.setOnClickListener(null);
        adminGroupLabel.setVisibility(View.GONE);
        adminRoot.setVisibility(View.GONE);
    }

    /**
     * Shared by the admin and plain-member layouts. It makes the member row clickable and rebuilds
     * the admin list, whose swipe menus depend on adminStatus[1] already being set.
     */
    private void initByFollowed() {
        /*初始化基本信息,普通群成员和群管理员的布局更新与群成员没区别*/
        initByBase();

        /*初始化完基本信息，再初始化已关注成员信息*/

        switchFocusImg.setImageResource(ucux.app.R.drawable.unfollow);
        chengyuanLayout.setOnClickListener(this);
        adminGroupLabel.setVisibility(View.VISIBLE);
        adminRoot.setVisibility(View.VISIBLE);
        initAdminsLayout(mRoom.getRoomAdmins());
    }

    /**
     * Used when adminStatus[0] is set: the arrows are shown and the permission row is clickable,
     * while the add-admin link additionally needs adminStatus[1].
     */
    private void initByAdmin() {
        initByFollowed();

        quanxianArrow.setVisibility(View.VISIBLE);
        chengyuanArrow.setVisibility(View.VISIBLE);
        quanxianLayout.setOnClickListener(this);

        if (adminStatus[1]) {
            addAdminText.setVisibility(View.VISIBLE);
            addAdminText.setOnClickListener(this);
        } else {
            addAdminText.setVisibility(View.GONE);
            addAdminText.setOnClickListener(null);
        }
    }


    /**
     * Clears the listeners on the permission row and the add-admin link explicitly, because an
     * earlier render of this same view tree may have set them.
     */
    private void initByNomal() {
        initByFollowed();
        quanxianArrow.setVisibility(View.INVISIBLE);
        chengyuanArrow.setVisibility(View.INVISIBLE);
        addAdminText.setVisibility(View.GONE);
        addAdminText.setOnClickListener(null);
        quanxianLayout.setOnClickListener(null);
    }

    /**
     * Maps followType to its label; only a viewer with adminStatus[0] also sees the room's actual
     * invitation code in the text. Any policy not matched here leaves the previous text in place.
     */
    private void setAllowTypeText() {
        if (followType == RoomFollowPolicyType.NeverAllowed) {
            quanxianText.setText("管理员手动添加");
        } else if (followType == RoomFollowPolicyType.ByInvCode) {
            if (adminStatus[0]) {
                quanxianText.setText(String.format("邀请码加入(邀请码：%s)", mRoom.getInvCode()));
            } else {
                quanxianText.setText("邀请码加入");
            }

        } else if (followType == RoomFollowPolicyType.ByAdmPermit) {
            quanxianText.setText("管理员审核");
        }
    }

    /**
     * Removes the old rows first, so repeated initValues calls do not duplicate admins; a null
     * list leaves the section empty.
     */
    private void initAdminsLayout(List<RoomAdmin> adminList) {

        //清空显示布局
        adminContainer.removeAllViews();
        if (adminList == null) return;

        for (RoomAdmin admin : adminList) {
            addAdminLayout(admin, adminStatus[1]);
        }
    }

    /**
     * 添加管理员layout
     *
     * @param admin             管理员对象
     * @param isHasAdminFacility 是否有执行管理员操作权限
     */
    private void addAdminLayout(final RoomAdmin admin, boolean isHasAdminFacility) {
        // Inflated without a parent and added to adminContainer only after it is filled in.
        View rowView = getLayoutInflater().inflate(ucux.app.R.layout.adapter_icon_text_swipe_menu, null);
        RelativeLayout lotSwipeMenu = (RelativeLayout) rowView.findViewById(ucux.app.R.id.lot_swipe_menu);
        // The transfer and remove swipe actions are wired only when the viewer has adminStatus[1]
        // and the row is someone else; otherwise the menu is emptied.
        if (isHasAdminFacility) {
            if (admin.getUID() == AppDataCache.instance().getUID()) /** 是自己则不需要侧滑菜单*/
                lotSwipeMenu.removeAllViews();
            else {
                rowView.findViewById(ucux.app.R.id.tv_out_admin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOutAdmin(admin);
                    }
                });

                rowView.findViewById(ucux.app.R.id.tv_del_admin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDelAdmin(admin);
                    }
                });
            }
        } else {
            lotSwipeMenu.removeAllViews();
        }


        ImageView simpleImageView = (ImageView) rowView.findViewById(ucux.app.R.id.iconImgV);
        // Reuses the room placeholder as the fallback avatar.
        ImageLoader.load(admin.getUPic(), simpleImageView, ucux.app.R.drawable.placeholder_room);

        TextView nameTxt = (TextView) rowView.findViewById(ucux.app.R.id.nameTxt);
        nameTxt.setText(admin.getUName());

        adminContainer.addView(rowView);
    }

    /**
     * 管理员转移
     *
     * @param admin
     */
    private void onOutAdmin(final RoomAdmin admin) {
        // Asks the server to transfer the room to this admin. The returned Room replaces mRoom,
        // and initValues recomputes adminStatus from it, so the layout follows whatever roles the
        // server now reports.
        FBlogApi.transferRoom(mRoom.getRoomID(), admin.getUID())
                .compose(new ApiScheduler<Room>())
                .subscribe(new DefaultSubscriber<Room>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在移交圈主...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Room room) {
                        // A null Room leaves the screen unchanged; the loading dialog is hidden
                        // either way.
                        if (room != null) {
                            mRoom = room;
                            FBlogBiz.saveRoom(mRoom);
                            initValues();
                            AppUtil.showTostMsg(mActivity, "转移成功。");
                            RoomEvent.notifyFollowedRoomUpdated();
                        }
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    /**
     * 管理员移除
     * 删除管理员权限
     *
     * @param admin
     */
    private void onDelAdmin(final RoomAdmin admin) {
        // Follows the same flow as the transfer, but revokes this admin's rights; the returned
        // room is saved, redrawn and broadcast.
        FBlogApi.removeRoomAdmin(mRoom.getRoomID(), admin.getUID())
                .compose(new ApiScheduler<Room>())
                .subscribe(new DefaultSubscriber<Room>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在移除管理员...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Room room) {
                        if (room != null) {
                            mRoom = room;
                            FBlogBiz.saveRoom(mRoom);
                            initValues();
                            AppUtil.showTostMsg(mActivity, "移除成功。");
                            RoomEvent.notifyFollowedRoomUpdated();
                        }
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Any exception thrown by a handler, including the checks in the follow flow, is passed to
        // showExceptionMsg.
        try {
            if (view.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (view.getId() == ucux.app.R.id.modify_layout) {
                Intent intent = new Intent(this, CircleModifyActivity.class);
                intent.putExtra("extra_data", mRoom);
                startActivityForResult(intent, REQUEST_CODE_MODIFY);
            } else if (view.getId() == ucux.app.R.id.switch_focus) {
                onSwitchFocusClick();
            } else if (view.getId() == ucux.app.R.id.add_admin_text) {
                // Configures a single, fresh contact pick for the add-manager scene; the chosen
                // UID comes back in onActivityResult under REQUEST_CODE_ADD_ADMIN.
                ContactScene adapterConfig = new ContactScene();
                adapterConfig.setMultiSelection(false);
                adapterConfig.setCloneSelected(false);
                adapterConfig.setClearSelected(true);
                adapterConfig.setSceneType(ContactSceneDataType.All);
                adapterConfig.setActionType(ContactSceneActionType.RoomAddManager);
                PBIntentUtl.runSelectContact(this, adapterConfig, REQUEST_CODE_ADD_ADMIN);

            } else if (view.getId() == ucux.app.R.id.quanxian_layout) {
                // The chooser receives the current policy, the code and the room id, and is
                // started with request code 606, which onActivityResult matches literally.
                IntentUtil.runChoiceCircleJoineTypeActivity(this, followType.getValue(), invCode, 606, true, mRoom.getRoomID());
            } else if (view.getId() == ucux.app.R.id.chengyuan_layout) {
                // Passes adminStatus[0] to the follower list along with the room id.
                IntentUtil.runRoomFollowedListActivity(this, mRoom.getRoomID(), adminStatus[0], REQUEST_CODE_VIEW_MEMBER);
            } else if (view.getId() == ucux.app.R.id.erweima_layout) {
                // The QR code page view is tracked with paired begin and end calls around the
                // launch.
                MtaManager.trackBeginPage(mActivity, "3001");
                PBIntentUtl.runQRCodeCardActy(this, VCardBiz.getRoomVCard(mRoom), VCardBiz.genBottomPrompt("fblog", null));
                MtaManager.trackEndPage(mActivity, "3001");
            } else if (view.getId() == ucux.app.R.id.btn_open_switch) {
                onOpenSwitch();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Promotes the picked user to admin. The dialog is dismissed and the success toast shown
     * before the null check; the room is saved, redrawn and broadcast only when the response is
     * non-null.
     */
    private void addRoomAdminAsync(long adminUid) {
        FBlogApi.addRoomAdmin(mRoom.getRoomID(), adminUid)
                .compose(new ApiScheduler<Room>())
                .subscribe(new DefaultSubscriber<Room>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在设为管理员");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Room room) {
                        dialog.dismiss();
                        AppUtil.showTostMsg(mActivity, "添加管理员成功.");
                        if (room != null) {
                            FBlogBiz.saveRoom(room);
                            mRoom = room;
                            initValues();
                            RoomEvent.notifyFollowedRoomUpdated();
                        }
                    }
                });

    }


    private void onOpenSwitch() {
        // True for any status other than Close; for example, a closed room sends false and an open
        // one sends true, matching the button's open or close label.
        final boolean isOpen = mRoom.getStatus() != RoomStatus.Close.getValue();
        FBlogApi.closeRoom(mRoom.getRoomID(), isOpen)
                .compose(new ApiScheduler<Room>())
                .subscribe(new DefaultSubscriber<Room>() {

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
                    public void onNext(Room room) {
                        // Only adminStatus and the button are refreshed from the reply; the room
                        // is not saved locally here.
                        if (room != null) {
                            mRoom = room;
                            adminStatus = mRoom.isAdmin(AppDataCache.instance().getUID());
                            setBtnOpenSwitchStatus();
                            AppUtil.showTostMsg(mActivity, "处理成功。");
                        }
                        DialogUtil.hideDialog(dialog);
                    }

                });

    }


    /**
     * A followed room goes to the leave confirmation; an unfollowed one goes to the join flow.
     */
    private void onSwitchFocusClick() throws DontAlertException {
        if (mRoom.getIsFollowed()) { //已经关注
            exitRoom();
        } else {
            followRoom();
        }
    }

    /**
     * Public rooms (privacy 2) are joined directly. For other rooms the policy decides:
     * NeverAllowed only shows a toast, ByInvCode asks for a code first, and ByAdmPermit sends a
     * request that leaves the user unfollowed until approval. checkFblogFuncControl runs before
     * any request is sent.
     */
    private void followRoom() throws DontAlertException {

        /*第一步，判断公有圈和私有圈的类别*/
        if (mRoom.getPrivacy() == 2) {
            /*第二步，如果是公有圈，则直接申请关注*/
            ucux.frame.util.AppUtil.checkFblogFuncControl(this, mRoom.getGID(), false);
            FBlogApi.applyFollowAsync(mRoom.getRoomID())
                    .compose(new ApiScheduler<Room>())
                    .subscribe(new DefaultSubscriber<Room>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e));
                        }

                        @Override
                        public void onNext(Room room) {
                            // The joined room replaces mRoom and is saved before the redraw, and
                            // it is announced with notifyRoomFollowed rather than the update
                            // event.
                            mRoom = room;
                            FBlogBiz.saveRoom(mRoom);
                            initValues();
                            AppUtil.showTostMsg(RoomDetailActivity.this, "关注成功。");
                            RoomEvent.notifyRoomFollowed(mRoom);
                            DialogUtil.hideDialog(dialog);
                        }
                    });
        } else {
            /*第三步,如果是私有圈，则首先判断是不是允许关注*/
            if (mRoom.getFollowPolicy() == RoomFollowPolicyType.NeverAllowed.getValue()) {
                AppUtil.showTostMsg(mActivity, "该圈子不允许申请加入,只能管理员手动添加。");
            } else {
                // The check runs only when applying is possible, so NeverAllowed rooms get the
                // toast without it.
                ucux.frame.util.AppUtil.checkFblogFuncControl(this, mRoom.getGID(), false);
                /*第四步,如果允许申请加入，再根据认证类型认证*/
                if (mRoom.getFollowPolicy() == RoomFollowPolicyType.ByInvCode.getValue()) { /*邀请码申请*/
                    followRoomByInvCode();
                } else if (mRoom.getFollowPolicy() == RoomFollowPolicyType.ByAdmPermit.getValue()) { /*管理员审核*/
                    FBlogApi.applyFollowAsync(mRoom.getRoomID())
                            .compose(new ApiScheduler<Room>())
                            .subscribe(new DefaultSubscriber<Room>() {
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
                                public void onNext(Room room) {
                                    // The reply is not applied to mRoom, so the screen keeps its
                                    // unfollowed layout while approval is pending.
                                    AppUtil.toSuccess(dialog, "成功发送请求，等待管理员审核。");
                                }
                            });
                }
            }
        }
    }

    /**
     * 	先输入邀请码，再提交关注
     */
    private void followRoomByInvCode() {
        // The dialog stays open on an empty code or one whose length is not 4, so the user can
        // correct it; for example, "12345" shows the format toast and keeps the dialog. Only a
        // code of exactly 4 characters dismisses it and starts the request.
        final InputAlertDialog inputAlertDialog = FBlogBiz.getInputAlertDialog(this);
        inputAlertDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog dialog) {
                try {
                    String invCode = dialog.getEditText();
                    if (TextUtils.isEmpty(invCode)) {
                        AppUtil.showTostMsg(RoomDetailActivity.this, "请输入邀请码");
                        return;
                    }

                    if (invCode.length() != 4) {
                        AppUtil.showTostMsg(RoomDetailActivity.this, "邀请码格式不正确");
                        return;
                    }

                    dialog.dismiss();
                    followByInvCodeAsync(invCode);
                } catch (Exception ex) {
                    AppUtil.showExceptionMsg(RoomDetailActivity.this, ex);
                }

            }
        });
        inputAlertDialog.show();
    }


    private void followByInvCodeAsync(String invCode) {
        // Uses the same success path as the public join, except that the code is sent with the
        // request.
        FBlogApi.applyFollowAsync(mRoom.getRoomID(), invCode)
                .compose(new ApiScheduler<Room>())
                .subscribe(new DefaultSubscriber<Room>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "关注失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(Room room) {
                        mRoom = room;
                        FBlogBiz.saveRoom(mRoom);
                        initValues();
                        AppUtil.showTostMsg(RoomDetailActivity.this, "关注成功，您可以在该圈子发言了。");
                        RoomEvent.notifyRoomFollowed(mRoom);
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }


    private void exitRoom() {
        // The button labelled 确定 is set as the cancel button, and its listener starts the leave
        // request; the one labelled 取消 is the confirm button, which gets no listener here.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        dialog.setContentText(String.format("确定退出圈子'%s'", mRoom.getName()));
        dialog.setConfirmText("取消");
        dialog.setCancelText("确定");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                exitRoomAsync(dialog);
            }
        });
        dialog.show();
    }

    /**
     * The map step marks the room unfollowed, saves it and requests a room-list reload before the
     * scheduler and the subscriber see the result. onNext then redraws the unfollowed layout,
     * clears the unread topic notices and broadcasts the cancel. The confirmation dialog is reused
     * as the progress dialog and cannot be dismissed during the request.
     */
    private void exitRoomAsync(final SweetAlertDialog dialog) {
        FBlogApi.quitFollow(mRoom.getRoomID())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object obj) {
                        mRoom.setIsFollowed(false);
                        FBlogBiz.saveRoom(mRoom);
                        RoomEvent.notifyReloadRoomList();
                        return obj;
                    }
                })
                .compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        dialog.changeAlertType(5);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setContentText("正在处理，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object result) {
                        initValues();
                        AppUtil.showTostMsg(RoomDetailActivity.this, "取消关注成功。");
                        UnreadHelper.instance().clearFblogMainTopicNotify(mRoom.getRoomID());
                        RoomEvent.notifyRoomFollowCanceled(mRoom);
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (RESULT_OK != resultCode) return;
        try {
            if (requestCode == 606) {
                // Falls back to ByAdmPermit when the extra is missing; the returned code is kept
                // only for ByInvCode and is cleared otherwise. The new policy is then written into
                // mRoom, the label, the local store and a broadcast.
                followType = RoomFollowPolicyType.valueOf(data.getIntExtra("extra_data", RoomFollowPolicyType.ByAdmPermit.getValue()));
                if (followType == RoomFollowPolicyType.ByInvCode)
                    invCode = data.getStringExtra("extra_string");
                else
                    invCode = "";
                mRoom.setFollowPolicy(followType.getValue());
                mRoom.setInvCode(invCode);
                setAllowTypeText();
                FBlogBiz.saveRoom(mRoom);
                RoomEvent.notifyFollowedRoomUpdated();
            } else if (requestCode == REQUEST_CODE_ADD_ADMIN) {
                // 0 is the default when no contact came back, so no request is made.
                long adminUid = data.getLongExtra("extra_data", 0);
                if (adminUid == 0) return;
                addRoomAdminAsync(adminUid);
            } else if (requestCode == REQUEST_CODE_VIEW_MEMBER) {
                // The count is updated only when the list returned one; the label, mRoom and the
                // local store all take the new value.
                if (data != null && data.hasExtra("extra_data")) {
                    int userCnt = data.getIntExtra("extra_data", mRoom.getUserCnt());
                    pCntText.setText(userCnt + "人");
                    mRoom.setUserCnt(userCnt);
                    FBlogBiz.saveRoom(mRoom);
                    RoomEvent.notifyFollowedRoomUpdated();
                }
            } else if (requestCode == REQUEST_CODE_MODIFY) {
                if (data == null || !data.hasExtra("extra_data")) return;
                // The edited room replaces mRoom, but only initByBase runs, so the role-dependent
                // parts of the layout are not rebuilt.
                mRoom = data.getParcelableExtra("extra_data");
                initByBase();
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }


    }
}
