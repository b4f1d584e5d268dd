/*
 * Shows one group-related user request taken from the launching intent and lets the user agree to
 * or reject it. onCreate reads the request and binds the views. Its scene then picks one of four
 * async lookups (user, group, group chat session, room), whose callbacks fill the header and store
 * the loaded entity in a field. The scene and status decide whether the agree/reject buttons or a
 * status line appear. A header click opens the detail screen matching topType, and an event-bus
 * message re-reads the request to refresh the buttons.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ms.view.RoundImageView;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.biz.PMBiz;
import ucux.app.biz.UserBiz;
import ucux.app.circle.RoomDetailActivity;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.addmanager.GroupRequestHelper;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.user.User;
import ucux.entity.session.blog.Room;
import ucux.entity.session.pm.PMSessionResult;
import ucux.enums.UserRequestScene;
import ucux.enums.UserRequestStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.db.DaoMaster;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.util.DateFormater;

public class GroupNotifyItemDetialActivity extends BaseActivityWithSkin implements View.OnClickListener {

    private static final String TAG = "GroupNotifyActivity";
    /**
     * The request on display, read from the "extra_data" intent extra in onCreate and later
     * replaced by the local copy when an update event arrives. It is set before any view is
     * filled, and every fill method reads it.
     */
    UserRequest mUserRequest;

    /**
     * Values for topType. The initial 0 matches none of them, so if no scene branch in
     * initTopUiValue is taken, a header click does nothing.
     */
    private static final int TOP_TYPE_USER = 1, TOP_TYPE_GROUP = 2, TOP_TYPE_GRPPM = 3, TOP_TYPE_ROOM = 4;
    // Kind of entity shown in the header, decides where a header click navigates
    private int topType = 0;

    RoundImageView headImg;
    TextView tvName, tvDesc, tvTime, tvInviteDesc, tvStatus;
    LinearLayout btnLayout;
    TextView tvAgree, tvReject;

    /**
     * Header entities stored by the async callbacks. Only the one that matches topType is ever
     * set, and only after its load succeeds. Until then it stays null.
     */
    User mUser;
    PMSessionResult mPmSession;
    Groups mGroups;
    Room mRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught and passed to AppUtil.screenLoadError with the TAG
        // prefix instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            mUserRequest = (UserRequest) getIntent().getSerializableExtra(
                    "extra_data");
            // Order matters: the layout and findViews must run before initTopUiValue and
            // initOtherViews write into the views. The event bus is registered last, so an update
            // cannot arrive before the views exist.
            setContentView(R.layout.activity_group_join_invite);
            applyThemeColorStatusBar();
            findViews();
            initTopUiValue();
            initOtherViews();
            AppUtil.registEventBus(this);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so this screen stops receiving
        // "UPDATE_USER_REQUEST" events once it is destroyed.
        AppUtil.unregistEventBus(this);
    }

    private void findViews() {
        this.findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) this.findViewById(ucux.bl.R.id.navTitle)).setText("加群邀请");

        // The whole header row is clickable and is routed to onTopAttrClick through onClick.
        findViewById(R.id.rl_head_attr).setOnClickListener(this);
        headImg = (RoundImageView) findViewById(com.coinsight.hxw.R.id.head_img);
        tvName = (TextView) findViewById(R.id.tv_group_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);

        tvInviteDesc = (TextView) findViewById(R.id.tv_ivite_desc);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvReject = (TextView) findViewById(R.id.tv_reject);

        tvAgree.setOnClickListener(this);
        tvReject.setOnClickListener(this);

        btnLayout = (LinearLayout) findViewById(R.id.lot_btn);
    }

    private void initOtherViews() {
        UserRequestScene requestScene = mUserRequest.getRequestScene();


        // Only these four scenes can be acted on. For example, JoinGroupRequest with status Normal
        // shows the buttons. The same scene with Agree hides them and shows the agreed text. Any
        // status other than Normal or Agree shows the rejected text. Every other scene hides both
        // the buttons and the status.
        if (requestScene == UserRequestScene.JoinGroupInvite || requestScene == UserRequestScene.JoinGroupRequest
                || requestScene == UserRequestScene.ApplyGrpPMS || requestScene == UserRequestScene.ApplyRoomFollow ) {
            if (mUserRequest.getRequestStatus() == UserRequestStatus.Normal) {
                btnLayout.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
            } else {
                btnLayout.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                if (mUserRequest.getRequestStatus() == UserRequestStatus.Agree) {
                    tvStatus.setText("已同意该请求");
                } else {
                    tvStatus.setText("已拒绝该请求");
                }

            }
        } else {
            btnLayout.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }

    }

    private void initTopUiValue() {
        UserRequestScene requestScene = mUserRequest.getRequestScene();

        // Each branch uses the request's BID as the id for its lookup and sets topType to match.
        // The checks run in order and the first matching branch wins, so the order decides which
        // header type a scene gets.
        if (requestScene == UserRequestScene.JoinGroupNotify || requestScene == UserRequestScene.RejectGroupInvite
                || requestScene == UserRequestScene.JoinGroupRequest || requestScene == UserRequestScene.ApplyGrpPMS
                || requestScene == UserRequestScene.ApplyRoomFollow) {
            long bid = mUserRequest.getBID();
            topType = TOP_TYPE_USER;
            getUserAsync(bid);

        } else if (requestScene == UserRequestScene.JoinGroupInvite || requestScene == UserRequestScene.RejectGroupInvite
                || requestScene == UserRequestScene.RejectGroupRequest || requestScene == UserRequestScene.ApproveGroupRequest) {
            long bid = mUserRequest.getBID();
            topType = TOP_TYPE_GROUP;
            getGroupAsync(bid);
        } else if (requestScene == UserRequestScene.RejectGrpPMSApply || requestScene == UserRequestScene.ApproveGrpPMSApply) {
            long bid = mUserRequest.getBID();
            topType = TOP_TYPE_GRPPM;
            getPMGroupAsync(bid);
        } else if (requestScene == UserRequestScene.RejectRoomFollowApply || requestScene == UserRequestScene.ApproveRoomFollowApply) {
            long bid = mUserRequest.getBID();
            topType = TOP_TYPE_ROOM;
            getRoomAsync(bid);
        }

        // The message and friendly time are set synchronously for every scene, while the header is
        // filled later from a callback.
        tvInviteDesc.setText(mUserRequest.getMsg());
        tvTime.setText(DateFormater.toFriendlyString(mUserRequest.getDate()));
    }

    private void getPMGroupAsync(long bid) {
        // Group chat session lookup. If reading the result throws inside onSuccess, the header
        // falls back the same way as on an API error. The isFromCache flag is not used.
        PMBiz.getPMSessionResult(bid, new PMBiz.IGetPMSByIDApiCallBack() {
            @Override
            public void onSuccess(PMSessionResult result, boolean isFromCache) {
                try {
                    mPmSession = result;
                    setTopSuccess(R.drawable.skin_contact_groupchat, mPmSession.getPic(),
                            mPmSession.getName(), mPmSession.getDesc());

                } catch (Exception e) {
                    setTopFailed(R.drawable.skin_contact_groupchat);
                }
            }

            @Override
            public void onResultError(Exception e) {
                setTopFailed(R.drawable.skin_contact_groupchat);
            }

            @Override
            public void onError(Throwable e) {
                setTopFailed(R.drawable.skin_contact_groupchat);
            }
        });
    }

    private void getUserAsync(long bid) {
        // User lookup. onNext stores the user for header clicks and shows its picture, name and
        // description, with the avatar drawable as the default image. On error, mUser stays unset
        // and the header shows the request title.
        UserApi.getUserInfoAsync(bid)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setTopFailed(R.drawable.skin_ph_avatar);
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        mUser = user;
                        setTopSuccess(
                                R.drawable.skin_ph_avatar,
                                mUser.getPic(),
                                mUser.getName(),
                                mUser.getDesc());
                    }
                });
    }

    private void getGroupAsync(long bid) {
        SnsApi.getGroupInfo(bid)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Groups>() {
                    @Override
                    public void onError(Throwable e) {
                        setTopFailed(R.drawable.placeholder_group);
                    }

                    @Override
                    public void onNext(Groups groups) {
                        try {
                            // A null group is ignored, which leaves whatever the header currently
                            // shows.
                            if (groups != null) {
                                mGroups = groups;
                                setTopSuccess(R.drawable.placeholder_group,
                                        groups.getPic(),
                                        groups.getName(),
                                        groups.getDesc());
                                // Writes the fetched group back to the local group table. An
                                // exception here also switches the header to the failed state,
                                // even though setTopSuccess has already run.
                                DaoMaster.INSTANCE.getGroupDao().update(groups);
                            }
                        } catch (Exception e) {
                            setTopFailed(R.drawable.placeholder_group);
                        }
                    }
                });
    }

    private void getRoomAsync(long bid) {
        FBlogApi.getRoomAsync(bid)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Room>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        setTopFailed(R.drawable.placeholder_room);
                    }

                    @Override
                    public void onNext(Room room) {
                        try {
                            // Any exception while reading the room, including a null room, falls
                            // back to the placeholder header.
                            mRoom = room;
                            setTopSuccess(R.drawable.placeholder_room,
                                    mRoom.getPic(),
                                    mRoom.getName(),
                                    mRoom.getDesc());
                        } catch (Exception e) {
                            setTopFailed(R.drawable.placeholder_room);
                        }
                    }
                });
    }

    /**
     * deHeadRes is the default image ImageLoader uses for url. A null or empty desc hides the
     * description line instead of leaving it blank.
     */
    private void setTopSuccess(int deHeadRes, String url, String name, String desc) {
        ImageLoader.load(url, headImg, deHeadRes);
        tvName.setText(name);
        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }
    }

    /**
     * Fallback header: the given default image plus the request's own title. Exceptions here are
     * swallowed, so a failing callback cannot crash the screen.
     */
    private void setTopFailed(int deHeadRes) {
        try {
            headImg.setImageResource(deHeadRes);
            tvName.setText(mUserRequest.getTitle());
            tvDesc.setText("");
            tvDesc.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == R.id.rl_head_attr) {
                onTopAttrClick();
            } else if (id == R.id.tv_agree) {
                // Agreeing is delegated to GroupRequestHelper. The listener supplies the group
                // loaded for the header, which is null until getGroupAsync succeeds, and a fixed
                // event code. It also keeps any group the helper returns. The invite-code callback
                // is ignored.
                GroupRequestHelper.onUserRequestAgreeClick(GroupNotifyItemDetialActivity.this,
                        mUserRequest, new GroupRequestHelper.IGroupRequestListener() {
                            @Override
                            public Groups getGroups() {
                                return mGroups;
                            }

                            @Override
                            public int getEventCode() {
                                return GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE;
                            }

                            @Override
                            public void getGroupBack(Groups groups) {
                                mGroups = groups;
                            }

                            @Override
                            public void inCodeBack(String inCode) {
                            }
                        });
            } else if (id == R.id.tv_reject) {
                // Rejecting is delegated as well. Any exception from either action is shown
                // through AppUtil.showExceptionMsg.
                GroupRequestHelper.rejectRequest(v.getContext(), mUserRequest);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Runs on "UPDATE_USER_REQUEST" events and reloads the request by ReqID from local storage.
     * Only the button and status area is refreshed; the header is not reloaded. If no local row is
     * found, the current request is kept. The tag argument is not used.
     */
    @Subscriber(tag = "UPDATE_USER_REQUEST")
    private void updateListData(int tag) {
        try {
            UserRequest mU = UserBiz.getUserRequestLocal(mUserRequest.getReqID());
            if (mU != null) {
                mUserRequest = mU;
                initOtherViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTopAttrClick() {
        // Each target gets the entity stored by the matching async load. The group chat case
        // passes only the session's PMSID.
        if (topType == TOP_TYPE_USER) {
            ContactDetailMgr.runUserDetailActy(this, mUser);
        } else if (topType == TOP_TYPE_GROUP) {
            ContactDetailMgr.runGroupUnknowDetailActy(this, mGroups);
        } else if (topType == TOP_TYPE_GRPPM) {
            startActivity(GroupNumberSettingDetail.newIntentByPmsid(this,
                    mPmSession.getPMSID()));
        } else if (topType == TOP_TYPE_ROOM) {
            startActivity(RoomDetailActivity.newIntent(this, mRoom));
        }
    }

}
