/*
 * Shows one circle (a Room passed in the intent) as a header with room info and up to three pinned
 * topics, above a pull-to-refresh list of its main topics. Start-up seeds the list from local
 * storage and then starts a pull-down refresh, which fetches the first page and replaces the room,
 * the list and the pinned topics. Pull-up asks for older topics, and long-presses open an action
 * sheet whose labels are dispatched to admin or author API calls that patch the adapter and the
 * pinned list on success. Event-bus handlers react to newly sent or edited topics. finish() writes
 * the first page and the latest-topic summary back to local storage before closing.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import com.fenrovio.integration.converter.FastJsonKt;
import com.supluo.refreshswip.RefreshListView;
import com.supluo.refreshswip.refreshlistview.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import ms.view.alert.ActionSheet;

import org.simple.eventbus.Subscriber;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.FBlogBiz;
import ucux.app.managers.ComparatorManager;
import ucux.app.managers.RecyclerViewAudioPlayer;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.home.NativeTabActivity;
import ucux.app.views.widgets.AlphaImageView;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.net.base.ApiScheduler;
import ucux.core.util.ExceptionUtil;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.entity.session.blog.Topic;
import ucux.enums.FollowerStatus;
import ucux.enums.RoomFollowPolicyType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.lib.NoAlertException;
import ucux.mgr.cache.AppDataCache;

/**
 * The activity is its own listener for header and nav clicks, pull-to-refresh callbacks and list
 * item clicks and long clicks, so onClick tells the sources apart by view id.
 */
public class CircleListActivity extends BaseActivityWithSkin implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * The only request code that onActivityResult handles; a result for REQUEST_CODE_VIEW_DETAIL
     * is ignored there, and onResume reloads the room instead.
     */
    private static final int REQEUST_CODE_TOPIC_DETAIL = 1;
    /**
     * These labels are both the action-sheet text and the dispatch key: getItemLongMenus adds them
     * and onItemMenuClick matches the tapped label back with equals, so every label must stay
     * distinct.
     */
    private static final String CANCEL_HOT = "取消精华帖";
    private static final String SET_HOT = "设置精华帖";
    private static final String SET_TOP = "设置置顶";
    private static final String CANCEL_TOP = "取消置顶";
    private static final String SET_GAG = "禁言";
    private static final String CANCEL_GAG = "取消禁言";
    public static final String DELETE = "删除";
    public static final String COPY = "复制";
    private static final int REQUEST_CODE_VIEW_DETAIL = 10;

    /**
     * Except for the list views, these are found in the inflated header layout, not the activity
     * layout, and are only valid after initHeaderView.
     */
    AlphaImageView switchFocusImg;
    ImageView arrow;
    RefreshListView mRefreshView;
    ListView mListView;
    ImageView groupHead;
    TextView groupName;
    TextView groupDetail;
    TextView szyText;
    LinearLayout llSzy;
    TextView tzdrText;
    LinearLayout llJht;
    LinearLayout topTzContainer;

    /**
     * Self reference so anonymous listeners and subscribers can pass the activity as a Context.
     */
    CircleListActivity mActivity = this;
    /**
     * Swapped for a new instance after a pull-down refresh, in onResume when a stored copy exists,
     * and after a successful follow, so handlers must read it fresh rather than cache it.
     */
    Room mRoom;
    CircleListAdapter adapter;
    /**
     * Pinned topics from the last pull-down; null until the first refresh returns or addTop runs,
     * and edited in place by addTop, cancelTop and changeTopItem.
     */
    List<Topic> topTopics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while setting up, including a missing "extra_data" Room which makes
        // mRoom.getGID throw, is reported through screenLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_refresh_listview_more);
            applyThemeColorStatusBar();
            mRoom = getIntent().getParcelableExtra("extra_data");
            AppUtil.checkFblogFuncControl(this, mRoom.getGID(), true);
            findViews();
            // A room that is not followed and has a privacy value other than 2 gets a blocking
            // dialog whose only button closes the screen; initValue still runs beneath it.
            if (!mRoom.getIsFollowed() && mRoom.getPrivacy() != 2) {
                final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
                dialog.setContentText("此圈子为私密圈，不允许未关注人员查看。");
                dialog.setConfirmText("退出").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                });
                // With both flags off, neither an outside touch nor the back key can close the
                // dialog, so the confirm button is the only way out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
            // Must follow findViews, because initValue writes the header views and sets the
            // adapter on mRefreshView.
            initValue();
            // Registered after setup so the event handlers never see a null adapter or room.
            ucux.app.utils.AppUtil.registEventBus(this);
        } catch (Exception ex) {
            ucux.app.utils.AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback and its listener are released whenever the screen leaves the foreground, not
        // only on finish.
        RecyclerViewAudioPlayer.stop();
        RecyclerViewAudioPlayer.unregisterListener();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    public void finish() {
        // Each step below catches its own exceptions, so a failure in one still lets the rest run,
        // and super.finish is reached either way.
        try {
            clearRoomMainTopicPushMsgs();
            ucux.app.utils.AppUtil.unregistEventBus(this);
            refreshRoomDetail();
            saveTopPageSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
        ucux.app.utils.AppUtil.finishActivityAnim(this);
    }

    private void clearRoomMainTopicPushMsgs() {
        try {
            // Clearing notifications for this room's main topics is best effort; errors are
            // dropped so closing never fails here.
            UnreadHelper.instance().clearFblogMainTopicNotify(mRoom.getRoomID());
        } catch (Exception ignored) {
        }
    }

    private void refreshRoomDetail() {
        try {
            // Only a followed room gets its summary refreshed; the adapter's first topic supplies
            // the latest description and reply date.
            if (mRoom != null && mRoom.getIsFollowed()) {
                Topic topic = adapter.getFirstTopic();
                if (topic != null) {
                    // The room is saved locally and broadcast, so other screens can show the new
                    // summary without a network call.
                    mRoom.setNewTopicDesc(topic.getContent().getDesc());
                    mRoom.setNewTopicDate(topic.getRplDate());
                    //保存到本地
                    FBlogBiz.saveRoom(mRoom);
                    //发送广播刷新信息列表
                    EventCenter.CircleEvent.postUpdateRoomDetailEvent(mRoom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a new main topic (PID 0) in this room triggers a refresh; replies and topics sent to
     * other rooms are ignored.
     */
    @Subscriber(tag = "TOPIC_SEND_SUCCESS")
    private void onTopicSendSuccess(Topic topic) {
        try {
            if (topic.getPID() == 0 && topic.getRoomID() == mRoom.getRoomID()) {
                // Starts a pull-down refresh after 300 ms, which ends in onPullDownToRefresh and
                // reloads the whole first page.
                mRefreshView.doPullRefreshing(true, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    private void updateSubTopic(Topic topic) {
        try {
            if (topic.getRoomID() == mRoom.getRoomID()) {
                adapter.updateTopic(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Rereads the stored room so changes made on the room detail screen show up; if
            // nothing is stored, the current mRoom is kept.
            Room newData = FBlogBiz.getRoom(mRoom.getRoomID());
            if (newData != null) {
                mRoom = newData;
                initRoomFollowStatusView();
                setHeadValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveTopPageSize() {
        try {
            // The saved page is what initValue shows the next time this room opens, before the
            // network answers.
            List<Topic> topics = adapter.getOneTopPage();
            if (topics != null && topics.size() != 0) {
                FBlogBiz.saveMainTopics(mRoom, topics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        // The navigation ids come from ucux.bl.R, while the rest come from the app's own R.
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ImageButton rightImgBtn = (ImageButton) findViewById(R.id.navMore);
        rightImgBtn.setImageResource(R.drawable.circle_write);
        rightImgBtn.setOnClickListener(this);
        TextView topbarTextView = (TextView) findViewById(ucux.bl.R.id.navTitle);
        topbarTextView.setText("圈子");

        mRefreshView = (RefreshListView) findViewById(R.id.list_view);
        ImageLoader.setPauseOnScrollListener(mRefreshView.getRefreshableView());
        // Both directions start enabled; onPullUpToRefresh turns pull-load off once a page shorter
        // than 20 arrives.
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnItemClickListener(this);
        // Item clicks are set on the refresh wrapper but long clicks on the inner ListView; both
        // report positions that include header views.
        mRefreshView.getRefreshableView().setOnItemLongClickListener(this);
        // mListView must be set before initHeaderView, which adds the header to it.
        mListView = mRefreshView.getRefreshableView();
        ImageLoader.setPauseOnScrollListener(mListView);

        initHeaderView();
    }

    private void initHeaderView() {
        // The header is added as a list header view, so it scrolls with the topics and shifts
        // every item position by the header count.
        View view = getLayoutInflater().inflate(R.layout.header_circle_list, null);
        View topView = (View) view.findViewById(R.id.img2TextRLot);
        topView.setOnClickListener(this);
        switchFocusImg = (AlphaImageView) view.findViewById(R.id.switch_focus);
        switchFocusImg.setOnClickListener(this);
        arrow = (ImageView) view.findViewById(R.id.arrow);
        // This id comes from a different package's R class than the other header views.
        groupHead = (ImageView) view.findViewById(com.coinsight.hxw.R.id.head_img);
        groupName = (TextView) view.findViewById(R.id.tv_name);
        groupDetail = (TextView) view.findViewById(R.id.tv_remark);
        szyText = (TextView) view.findViewById(R.id.szy_text);
        tzdrText = (TextView) view.findViewById(R.id.tzdr_text);
        topTzContainer = (LinearLayout) view.findViewById(R.id.top_show_layout);
        llSzy = (LinearLayout) view.findViewById(R.id.ll_szy);
        llSzy.setOnClickListener(this);
        llJht = (LinearLayout) view.findViewById(R.id.ll_jht);
        llJht.setOnClickListener(this);
        mListView.addHeaderView(view);
    }

    private void initValue() {
        setHeadValue();
        List<Topic> topics = FBlogBiz.getMainTopic(mRoom);
        // The adapter is seeded with locally stored main topics so the list is not empty while the
        // first network refresh runs.
        adapter = new CircleListAdapter(this, topics, 1, ComparatorManager.dateComparator);
        adapter.setGID(mRoom.getGID());
        adapter.setOnLeavClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The adapter puts the Topic in the clicked view's tag; it opens the same
                    // detail screen as a row click.
                    Topic topic = (Topic) v.getTag();
                    runSubCircleListActy(topic);
                } catch (Exception ex) {
                    ucux.app.utils.AppUtil.showExceptionMsg(CircleListActivity.this, ex);
                }
            }
        });
        mRefreshView.setAdapter(adapter);
        // Starts the first network load, which arrives through onPullDownToRefresh after a 300 ms
        // delay.
        mRefreshView.doPullRefreshing(true, 300);//联网获取数据
    }

    /**
     * Runs at start-up, in onResume and after each pull-down refresh, so it must depend only on
     * the current mRoom.
     */
    void setHeadValue() {
        initRoomFollowStatusView();
        ImageLoader.load(mRoom.getPic(), groupHead, mRoom.getDefaultPic());
        groupName.setText(mRoom.getName());
        // TextUtils.isEmpty is true for null as well as "", so a room without a description hides
        // the line instead of showing it blank.
        if (TextUtils.isEmpty(mRoom.getDesc())) {
            groupDetail.setVisibility(View.GONE);
        } else {
            groupDetail.setVisibility(View.VISIBLE);
            groupDetail.setText(mRoom.getDesc());
        }
    }

    private void initRoomFollowStatusView() {
        // Followed rooms show the arrow and hide the follow button; unfollowed rooms show the
        // reverse, which is what makes the switch_focus click reachable.
        if (mRoom.getIsFollowed()) {
            switchFocusImg.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
        } else {
            switchFocusImg.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the pinned rows from scratch each time. With 5 topics, count is 3: rows 0 and 1 get
     * the bottom-border background and row 2 gets the plain pressed one; with 0 topics the
     * container is hidden.
     */
    private void setTopTzValue(List<Topic> topics) {
        topTzContainer.removeAllViews();
        int count = Math.min(3, topics.size());
        for (int i = 0; i < count; i++) {
            View view = getLayoutInflater().inflate(R.layout.view_circle_list_zdtz, null);
            TextView tView = (TextView) view.findViewById(R.id.zdtz_text);
            // Each pinned topic's content must be an InfoContent, or the cast throws.
            InfoContent content = (InfoContent) topics.get(i).getContent();
            tView.setText(EmojiUtil.instances().transferEmoji(mActivity, content.getDesc()));
            // The Topic is stored on the TextView, not on the row, which is why onClick and
            // topLongClickListener look up zdtz_text before reading the tag.
            tView.setTag(topics.get(i));

            // onClick recognises these rows by the id zdtz_root.
            view.setOnClickListener(this);
            view.setOnLongClickListener(topLongClickListener);

            topTzContainer.addView(view);
            if (i == count - 1) {
                view.setBackgroundResource(R.drawable.slt_pressed_white_gray);
            } else {
                view.setBackgroundResource(R.drawable.selector_border_bottom_white_gray);
            }
        }
        if (topTzContainer.getChildCount() <= 0) {
            topTzContainer.setVisibility(View.GONE);
        } else {
            topTzContainer.setVisibility(View.VISIBLE);
        }
    }

    private void addTop(Topic topic) {
        // A null or empty list is replaced with a fresh one; otherwise the newly pinned topic goes
        // to the front, so it shows as the first of the three rows.
        if (topTopics == null || topTopics.size() == 0) {
            topTopics = new ArrayList<>();
            topTopics.add(topic);
        } else {
            topTopics.add(0, topic);
        }
        setTopTzValue(topTopics);
    }

    private void cancelTop(Topic topic) {
        // indexOf depends on Topic.equals; if the topic is not found, nothing changes and the rows
        // are not redrawn.
        int index = topTopics.indexOf(topic);
        if (index >= 0) {
            topTopics.remove(index);
            setTopTzValue(topTopics);
        }
    }

    /**
     * Replaces the stored pinned entry without redrawing; the rows show the change on the next
     * setTopTzValue call.
     */
    private void changeTopItem(Topic topic) {
        int index = topTopics.indexOf(topic);
        if (index >= 0) {
            topTopics.set(index, topic);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                // Builds a draft main topic (PID 0, the same marker onTopicSendSuccess checks) for
                // this room, authored by the current user, and opens the send screen with it.
                Topic bean = new Topic();
                bean.setRoomID(mRoom.getRoomID());
                bean.setUID(AppDataCache.instance().getUID());
                bean.setPID(0);
                bean.setUName(AppDataCache.instance().getUser().getName());
                IntentUtil.runSendCircleActy(this, bean);
            } else if (v.getId() == R.id.img2TextRLot) {
                // Opens room details; the room is reloaded from storage in onResume on return
                // rather than from the result.
                startActivityForResult(RoomDetailActivity.newIntent(this, mRoom), REQUEST_CODE_VIEW_DETAIL);
            } else if (v.getId() == R.id.ll_szy) {
                startActivity(NativeTabActivity.newIntent(this, 8));
            } else if (v.getId() == R.id.ll_jht) {
                Intent intent = new Intent(this, WonderfulTopicListActivity.class);
                intent.putExtra("extra_data", mRoom);
                startActivity(intent);
                ucux.app.utils.AppUtil.startActivityAnim(this);
            } else if (v.getId() == R.id.zdtz_root) {
                // The clicked row's Topic is in its TextView's tag, set in setTopTzValue.
                TextView tView = (TextView) v.findViewById(R.id.zdtz_text);
                Topic topic = (Topic) tView.getTag();
                runSubCircleListActy(topic);
            } else if (v.getId() == R.id.switch_focus) {
                followRoomAsync();
            }
        } catch (Exception e) {
            ucux.app.utils.AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Privacy 2 applies directly and adopts the returned room. Otherwise the follow policy
     * decides: NeverAllowed only shows a message, ByInvCode asks for a code, and ByAdmPermit sends
     * a request without changing mRoom. Any other policy does nothing after the function check.
     */
    private void followRoomAsync() throws NoAlertException {
        if (mRoom.getPrivacy() == 2) {
            AppUtil.checkFblogFuncControl(this, mRoom.getGID(), true);
            FBlogApi.applyFollowAsync(mRoom.getRoomID()).compose(new ApiScheduler<Room>()).subscribe(new DefaultSubscriber<Room>() {
                // Set in onStart, which runs before any emission, so onError and onNext can close
                // the same loading dialog.
                SweetAlertDialog dialog;

                @Override
                public void onError(Throwable e) {
                    ucux.app.utils.AppUtil.toError(dialog, "关注失败,原因：" + ExceptionUtil.getMessage(e));
                }

                @Override
                public void onNext(Room room) {
                    // The server's room replaces mRoom, so the follow button hides, and the
                    // followed-room event carries the updated room.
                    mRoom = room;
                    initRoomFollowStatusView();
                    EventCenter.CircleEvent.postFollowedRoomEvent(mRoom);
                    ucux.app.utils.AppUtil.showTostMsg(mActivity, "关注成功，您可以在该圈子发言了。");
                    DialogUtil.hideDialog(dialog);
                }

                @Override
                public void onStart() {
                    dialog = ucux.app.utils.AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                }
            });
        } else {
            if (mRoom.getFollowPolicy() == RoomFollowPolicyType.NeverAllowed.getValue()) {
                ucux.app.utils.AppUtil.showTostMsg(mActivity, "该圈子不允许申请加入,只能管理员手动添加。");
            } else {
                AppUtil.checkFblogFuncControl(this, mRoom.getGID(), true);
                if (mRoom.getFollowPolicy() == RoomFollowPolicyType.ByInvCode.getValue()) {
                    followRoomByInvCode();
                } else if (mRoom.getFollowPolicy() == RoomFollowPolicyType.ByAdmPermit.getValue()) {
                    FBlogApi.applyFollowAsync(mRoom.getRoomID()).compose(new ApiScheduler<Room>()).subscribe(new DefaultSubscriber<Room>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onError(Throwable e) {
                            ucux.app.utils.AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(Room room) {
                            // Only a request is sent here; mRoom is not replaced, so the follow
                            // button stays until an admin approves.
                            ucux.app.utils.AppUtil.toSuccess(dialog, "成功发送请求，等待管理员审核。");
                        }

                        @Override
                        public void onStart() {
                            dialog = ucux.app.utils.AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                        }
                    });
                }
            }
        }
    }

    private void followRoomByInvCode() {
        // Empty or wrong-length input returns without dismissing, so the dialog stays open for
        // another try; only a 4-character code closes it and is sent.
        InputAlertDialog dialog = FBlogBiz.getInputAlertDialog(this);
        dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog dialog) {
                try {
                    String input = dialog.getEditText();
                    if (TextUtils.isEmpty(input)) {
                        ucux.app.utils.AppUtil.showTostMsg(CircleListActivity.this, "请输入邀请码");
                        return;
                    }
                    if (input.length() != 4) {
                        ucux.app.utils.AppUtil.showTostMsg(CircleListActivity.this, "邀请码格式不正确");
                        return;
                    }
                    dialog.dismiss();
                    followByInvCodeAsync(input);
                } catch (Exception ex) {
                    ucux.app.utils.AppUtil.showExceptionMsg(CircleListActivity.this, ex);
                }
            }
        });
        dialog.show();
    }

    private void followByInvCodeAsync(String invCode) {
        // Success handling matches the privacy-2 path: adopt the returned room, refresh the follow
        // view, post the event and close the loading dialog.
        FBlogApi.applyFollowAsync(mRoom.getRoomID(), invCode).compose(new ApiScheduler<Room>()).subscribe(new DefaultSubscriber<Room>() {
            SweetAlertDialog dialog;

            @Override
            public void onError(Throwable e) {
                ucux.app.utils.AppUtil.toError(dialog, "关注失败,原因：" + ExceptionUtil.getMessage(e));
            }

            @Override
            public void onNext(Room room) {
                mRoom = room;
                initRoomFollowStatusView();
                EventCenter.CircleEvent.postFollowedRoomEvent(mRoom);
                ucux.app.utils.AppUtil.showTostMsg(mActivity, "关注成功，您可以在该圈子发言了。");
                DialogUtil.hideDialog(dialog);
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = ucux.app.utils.AppUtil.showLoading(mActivity, "正在处理，请稍后...");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only topic-detail results with data are used; the "extra_data" extra is a JSON string
        // parsed into a Topic, and topics from other rooms are ignored.
        if (resultCode == RESULT_OK && requestCode == REQEUST_CODE_TOPIC_DETAIL&&data!=null) {
            try {
                String json = data.getStringExtra("extra_data");
                Topic result = FastJsonKt.toObject(json, Topic.class);
                if(result.getRoomID()== mRoom.getRoomID()){
                    adapter.updateTopic(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            // When offline, the message and the end of the refresh are posted 1000 ms later on the
            // app handler; until then the refresh header stays open.
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ucux.app.utils.AppUtil.showTostMsg(CircleListActivity.this, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.setOnRefreshComplete();//下拉刷新完毕
                    }
                }, 1000);
                return;
            }

            // true with cursor 0 asks for the first page; the response carries the room, the main
            // topics and the pinned topics.
            Subscription subscription = FBlogApi.getMainTopicsAsync(mRoom.getRoomID(), true, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<RoomAndTopics>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mRefreshView.setOnRefreshComplete();//下拉刷新完毕
                            ucux.app.utils.AppUtil.showTostMsg(CircleListActivity.this, e);
                        }

                        @Override
                        public void onNext(RoomAndTopics response) {
                            try {
                                mRefreshView.setOnRefreshComplete();//下拉刷新完毕
                                // Order matters: the room is replaced before setHeadValue so the
                                // header shows the fresh values, then the list data and the pinned
                                // rows are replaced.
                                mRoom = response.getRoom();
                                setHeadValue();//设置页眉的值
                                adapter.changeDatas(response.getMainTopics());//设置列表的值
                                // The server's pinned list replaces any local addTop or cancelTop
                                // edits.
                                topTopics = response.getTopTopics();//设置头部置顶帖子值
                                setTopTzValue(topTopics);
                                //保存到本地
                                FBlogBiz.saveTopTopics(mRoom, response.getMainTopics());
                            } catch (Exception e) {
                                // The refresh is completed here too, so a failure part way through
                                // still closes the header.
                                ucux.app.utils.AppUtil.showTostMsg(CircleListActivity.this, e);
                                mRefreshView.setOnRefreshComplete();//下拉刷新完毕
                            }
                        }
                    });
            addSubscription(subscription);
        } catch (Exception ex) {
            ucux.app.utils.AppUtil.showTostMsg(this, ex);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        try {
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ucux.app.utils.AppUtil.showTostMsg(CircleListActivity.this, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onPullUpRefreshComplete();
                    }
                }, 800);
                return;
            }

            // false with the adapter's getMinIdOfMinDate as the cursor asks for topics older than
            // the oldest one shown.
            Subscription subscription = FBlogApi.getMainTopicsAsync(mRoom.getRoomID(), false,
                    adapter.getMinIdOfMinDate())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<RoomAndTopics>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    mRefreshView.onPullUpRefreshComplete();
                    ucux.app.utils.AppUtil.showTostMsg(CircleListActivity.this, e);
                }

                @Override
                public void onNext(RoomAndTopics response) {
                    super.onNext(response);
                    try {
                        mRefreshView.onPullUpRefreshComplete();
                        adapter.addDatas(response.getMainTopics());
                        // A null or short page is taken as the last one. For example, 12 topics
                        // returned turns pull-load off and marks no more data, while exactly 20
                        // keeps it on.
                        if (response.getMainTopics() == null || response.getMainTopics().size() < 20) {
                            mRefreshView.setPullLoadEnabled(false);
                            mRefreshView.setHasMoreData(false);
                        }
                    } catch (Exception ex) {
                        ucux.app.utils.AppUtil.showTostMsg(CircleListActivity.this, ex);
                        mRefreshView.onPullUpRefreshComplete();
                    }
                }
            });
            addSubscription(subscription);
        } catch (Exception ex) {
            ucux.app.utils.AppUtil.showTostMsg(this, ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions count header views, so with one header, position 1 maps to index 0; a
            // header tap gives -1 and the upper bound rules out footer positions.
            int index = position - mRefreshView.getHeaderViewsCount();
            if ((index >= 0) && (index <= adapter.getCount() - 1)) {
                Topic topic = (Topic) adapter.getItem(index);
                runSubCircleListActy(topic);
            }
        } catch (Exception e) {
            ucux.app.utils.AppUtil.showExceptionMsg(this, e);
        }
    }

    private void runSubCircleListActy(Topic topic) {
        Intent it = CircleListDetailActivity.newIntent(this,mRoom.getRoomID(),topic);
        startActivityForResult(it,REQEUST_CODE_TOPIC_DETAIL);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int index = position - mRefreshView.getHeaderViewsCount();
            if ((index >= 0) && (index <= adapter.getCount() - 1)) {
                Topic topic = (Topic) adapter.getItem(index);
                onItemLongClick(topic);
            }
        } catch (Exception ex) {
            ucux.app.utils.AppUtil.showExceptionMsg(this, ex);
        }
        // Always true, so the long click is consumed even when the position was out of range or an
        // exception was shown.
        return true;
    }

    private void onItemLongClick(final Topic topic) {
        // The theme is set before the builder runs so the sheet picks up the style.
        setTheme(R.style.ActionSheetStyleiOS7);
        final String[] menus = getItemLongMenus(topic);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menus)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        actionSheet.dismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // menus is captured as final, so the tapped index maps back to the exact
                        // label list that was shown.
                        onItemMenuClick(menus[index], topic);
                        actionSheet.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the labels in display order. An admin on their own unpinned, non-hot topic gets set
     * top, set hot, delete and copy; on someone else's topic the mute toggle is added; a plain
     * member on another user's topic gets only copy.
     */
    private String[] getItemLongMenus(Topic topic) {
        ArrayList<String> menus = new ArrayList<>();
        // Only the first flag of isAdmin's result is read.
        boolean[] isAdmin = mRoom.isAdmin(AppDataCache.instance().getUID());
        if (isAdmin[0]) {
            if (topic.getIsTop()) {
                menus.add(CANCEL_TOP);
            } else {
                menus.add(SET_TOP);
            }

            if (topic.getHot() == 1) {
                menus.add(CANCEL_HOT);
            } else {
                menus.add(SET_HOT);
            }

            if (topic.getUID() != AppDataCache.instance().getUID()) {
                if (topic.getFollowerStatus() == FollowerStatus.Forbid.getValue()) {
                    menus.add(CANCEL_GAG);
                } else {
                    menus.add(SET_GAG);
                }
            }
        }

        // The author may delete their own topic even without admin rights.
        if (isAdmin[0] || AppDataCache.instance().getUID() == topic.getUID()) {
            menus.add(DELETE);
        }

        menus.add(COPY);
        String[] menuArray = new String[menus.size()];
        return menus.toArray(menuArray);
    }


    /**
     * Routes the tapped label to its action; an unknown label does nothing.
     */
    private void onItemMenuClick(String menu, Topic topic) {
        try {
            if (CANCEL_TOP.equals(menu)) {                  //取消置顶
                switchTopStatus(topic, false);
            } else if (SET_TOP.equals(menu)) {              //设置置顶
                switchTopStatus(topic, true);
            } else if (CANCEL_HOT.equals(menu)) {           //取消精华帖显示
                switchPerfectStatus(topic, false);
            } else if (SET_HOT.equals(menu)) {              //设置精华帖
                switchPerfectStatus(topic, true);
            } else if (CANCEL_GAG.equals(menu)) {           //取消禁言
                forbidUserAsync(topic, false);
            } else if (SET_GAG.equals(menu)) {              //禁言
                forbidUserAsync(topic, true);
            } else if (DELETE.equals(menu)) {               //删除
                deleteTopicAsync(topic);
            } else if (COPY.equals(menu)) {                 //复制
                // Copies the content's description text to the clipboard.
                Util_deviceKt.copyToClipboard(mActivity, topic.getContent().getDesc());
                ucux.app.utils.AppUtil.showTostMsg(mActivity, "已复制");
            }
        } catch (Exception ex) {
            ucux.app.utils.AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    /**
     * Long-pressing a pinned row opens the same action sheet as a list row; errors are swallowed
     * and the event is always consumed.
     */
    private View.OnLongClickListener topLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            try {
                TextView tView = (TextView) v.findViewById(R.id.zdtz_text);
                Topic topic = (Topic) tView.getTag();
                onItemLongClick(topic);
            } catch (Exception e) {
            }
            return true;
        }
    };

    /**
     * Checked before each admin call below; when offline it shows a message and no request is
     * made.
     */
    private boolean checkNetStatus() {
        if (!Util_deviceKt.isNetworkConnected(mActivity)) {
            ucux.app.utils.AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
            return false;
        }
        return true;
    }

    private void switchPerfectStatus(final Topic topic, final boolean isPerfect) {
        if (!checkNetStatus()) return;
        // The hot flag becomes 1 or 0 only after the server accepts, and both the list row and the
        // pinned copy are updated.
        FBlogApi.setTopicPerfect(topic.getTopicID(), isPerfect).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                asToErrorDialog(e);
            }

            @Override
            public void onNext(Object o) {
                topic.setHot(isPerfect ? 1 : 0);
                adapter.changeItem(topic);
                changeTopItem(topic);
                ucux.app.utils.AppUtil.showTostMsg(mActivity, isPerfect ? "设置精华帖成功" : "已取消精华帖设置");
                asHideDialog();
            }

            @Override
            public void onStart() {
                asShowLoading(mActivity, "正在处理，请稍后...");
            }
        });
    }

    private void switchTopStatus(final Topic topic, final boolean isTop) {
        if (!checkNetStatus()) return;
        FBlogApi.setTopicTop(topic.getTopicID(), isTop).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                asToErrorDialog(e);
            }

            @Override
            public void onNext(Object o) {
                // Pinning puts the topic first in the pinned rows; unpinning removes it. Both
                // redraw the header before the list row is refreshed.
                topic.setIsTop(isTop);
                if (isTop) {
                    addTop(topic);
                } else {
                    cancelTop(topic);
                }
                adapter.changeItem(topic);
                ucux.app.utils.AppUtil.showTostMsg(mActivity, isTop ? "置顶成功" : "已取消置顶");
                asHideDialog();
            }

            @Override
            public void onStart() {
                asShowLoading(mActivity, "正在处理，请稍后...");
            }
        });
    }

    private void deleteTopicAsync(final Topic topic) {
        if (!checkNetStatus()) return;
        // On success only the adapter drops the topic; the loading dialog closes before the
        // message is shown.
        FBlogApi.delTopic(topic.getTopicID()).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                asToErrorDialog(e);
            }

            @Override
            public void onNext(Object o) {
                adapter.removeItem(topic);
                asHideDialog();
                ucux.app.utils.AppUtil.showTostMsg(mActivity, "删除成功");
            }

            @Override
            public void onStart() {
                asShowLoading(mActivity, "正在处理，请稍后...");
            }
        });
    }

    private void forbidUserAsync(final Topic topic, final boolean forbid) {
        if (!checkNetStatus()) return;
        // Mutes or unmutes the topic's author in this room. The new follower status is written to
        // this Topic, which getItemLongMenus reads next time to pick the mute or unmute label.
        FBlogApi.forbidUser(mRoom.getRoomID(), topic.getUID(), forbid).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                asToErrorDialog(e);
            }

            @Override
            public void onNext(Object o) {
                topic.setFollowerStatus(forbid ? FollowerStatus.Forbid.getValue() : FollowerStatus.Normal.getValue());
                adapter.changeItem(topic);
                changeTopItem(topic);
                ucux.app.utils.AppUtil.showTostMsg(mActivity, forbid ? "禁言成功" : "已取消禁言");
                asHideDialog();
            }

            @Override
            public void onStart() {
                asShowLoading(mActivity, "正在处理，请稍后...");
            }
        });
    }

}
