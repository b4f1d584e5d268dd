/*
 * Lists circle rooms: rooms the user follows, read from the local database, then recommended rooms
 * that are not already followed. A list header holds an ad banner, a new-comment notice and a
 * draft notice, and a footer opens the join screen. The fragment is on the event bus from attach
 * to detach, and its subscriber methods reload ads, the comment notice, recommendations, followed
 * rooms or the whole list. Between onStop and onResume, list events set isNeedRefresh instead of
 * updating views, and the next onResume does one full refresh. refreshDatas fills the adapter from
 * stored data and may start network tasks that it does not wait for.
 */
package ucux.app.v4.activitys.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

import rx.functions.Action1;
import rx.functions.Actions;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.adapters.CircleHomeAdapter;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.FBlogBiz;
import ucux.app.circle.CircleHomeAdsManager;
import ucux.app.circle.CircleJoinActivity;
import ucux.app.flavors.BasePFGuideManager;
import ucux.app.managers.UnreadHelper;
import ucux.app.sns.fblog.FblogBiz;
import ucux.app.sns.fblog.room.RoomBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.common.UserCommentListActivity;
import ucux.app.v4.activitys.home.TabBiz;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;
import ucux.entity.common.AD;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.RoomCommentPushMsg;
import ucux.entity.session.blog.Room;
import ucux.frame.biz.PushMsgBiz;
import ucux.frame.manager.PolicyManger;
import ucux.mdl.common.ad.ADPresenter;
import ucux.mdl.common.ad.ADPresenterView;
import ucux.mgr.cache.AppDataCache;

public class CircleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ADPresenterView {
    /**
     * This ad type is given to ADPresenter, and EVENT_UPDATE_ADS events are matched against it.
     */
    private static final int mAdType = 31;

    View midViewContainer;
    RelativeLayout myCmmtContent;
    LinearLayout myCmmtLayout;
    RelativeLayout failedMsgLayout;
    TextView tvMyCmmtText;
    TextView tvMyCmmtCnt;
    TextView tvfailedText;

    StickyListHeadersListView mListView;
    CircleHomeAdapter adapter;

    CircleHomeAdsManager mADBannerManager;
    private ADPresenter mAdPresenter;

    /**
     * Set by initViews and by list events that arrive while the fragment is hidden. Consumed by
     * onResume.
     */
    private boolean isNeedRefresh = false;
    /**
     * True from onResume until onStop. Event handlers check it before touching the list.
     */
    private boolean isVisiable = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment registers here and unregisters in onDetach, so events also arrive while it
        // is stopped.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (mAdPresenter != null) {
                // The presenter is detached only when the fragment is destroyed, not when its
                // views are. Errors are printed, not thrown.
                mAdPresenter.onDetach();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle, container, false);
    }

    @Override
    protected void initViews(View v) {
        findViews(v);
        initViews();

        // The first onResume after the views are built does a full refresh that may use the
        // network.
        isNeedRefresh = true;
    }

    private void findViews(View v) {
        //自定义头部
        View navBackView = v.findViewById(ucux.bl.R.id.navBack);
        // When TabBiz says the fragment sits in the home activity, the back button is hidden and
        // the fake status bar is shown. Otherwise back finishes the hosting activity.
        if (TabBiz.isAttachToHomeActivity(this)) {
            navBackView.setVisibility(View.GONE);
            v.findViewById(R.id.fake_status_bar).setVisibility(View.VISIBLE);
        } else {
            navBackView.setVisibility(View.VISIBLE);
            navBackView.setOnClickListener(this);
            v.findViewById(R.id.fake_status_bar).setVisibility(View.GONE);
        }

        TextView navTitle = (TextView) v.findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("圈子");

        ImageButton navMore = (ImageButton) v.findViewById(R.id.navMore);
        navMore.setImageResource(R.drawable.slt_ic_nav_add);
        navMore.setOnClickListener(this);

        mListView = (StickyListHeadersListView) v.findViewById(R.id.mListV);
        ImageLoader.setPauseOnScrollListener(mListView.getWrappedList());
        mListView.setOnItemClickListener(this);
    }

    private void initViews() {
        // The header is inflated first because initAdsLayout and initMidLayout look up their views
        // inside it.
        midViewContainer = getActivity().getLayoutInflater().inflate(R.layout.header_circle_frag_mid_layout, null);
        mListView.addHeaderView(midViewContainer);
        initAdsLayout();
        initMidLayout();
        // The adapter starts empty, and refreshDatas fills it on resume.
        adapter = new CircleHomeAdapter(getActivity());
        mListView.setAdapter(adapter);

        addFooter();
    }

    private void excuteDraftBox() {
        if (DraftBoxBiz.hasTopicDraft()) {
            showFailedTopicMsg("草稿箱有待处理帖子信息（点击可查看）。");
        } else {
            failedMsgLayout.setVisibility(View.GONE);
        }

    }

    private void initMidLayout() {
        myCmmtLayout = (LinearLayout) midViewContainer.findViewById(R.id.lot_circle_new_cmmt);
        myCmmtContent = (RelativeLayout) midViewContainer.findViewById(R.id.lot_new_cmt_content);
        tvMyCmmtText = (TextView) midViewContainer.findViewById(R.id.tv_cmt_content);
        tvMyCmmtCnt = (TextView) midViewContainer.findViewById(R.id.tv_new_cmt_cnt);
        failedMsgLayout = (RelativeLayout) midViewContainer.findViewById(R.id.netHeadRlot);
        tvfailedText = (TextView) midViewContainer.findViewById(R.id.tv_red_tip);
    }

    private void addFooter() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.view_circle_home_footer, null);

        v.findViewById(R.id.add_circle_tv).setOnClickListener(this);
        mListView.addFooterView(v);
    }

    private void initAdsLayout() {
        // On the first view creation, the presenter is made and its interval task is started. When
        // the views are rebuilt later, only a new banner manager is made, and the existing
        // presenter is attached to the new pager, so the interval task is not started a second
        // time.
        if (mADBannerManager == null) {
            mADBannerManager = new CircleHomeAdsManager(getActivity());
            mADBannerManager.initAdsHeader(midViewContainer);

            mAdPresenter = new ADPresenter(mAdType, this);
            mAdPresenter.attachToViewPager(mADBannerManager.getViewPager());
            mAdPresenter.startRefreshThirdPartIntervalTask();
        } else {
            // A new manager for the new views, since the old one keeps its adapter and dots on the
            // old pager.
            mADBannerManager = new CircleHomeAdsManager(getActivity());
            mADBannerManager.initAdsHeader(midViewContainer);
            mAdPresenter.attachToViewPager(mADBannerManager.getViewPager());
        }

        // This asks for an ad list right away. The presenter hands the list back through
        // renderNewAdList.
        updateAdListEvent(mAdType);
    }

    @Override
    public void renderNewAdList(List<AD> ads) {
        try {
            //将新的广告列表渲染到视图上
            mADBannerManager.setAds(ads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_ADS")
    public void updateAdListEvent(int adType) {
        // Besides this fragment's own type, the value -404 also triggers a reload.
        if (adType == mAdType || adType == -404) {
            try {
                mAdPresenter.updateADListBySelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            isVisiable = true;

            // The flag is cleared before the refresh, so an event that arrives during the refresh
            // can set it again.
            if (isNeedRefresh) {
                isNeedRefresh = false;
                refreshDatas(true);
            }

            // The argument is not read, because excuteNewComment takes its data from the pending
            // push messages.
            excuteNewComment(1);

            excuteDraftBox();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Banner updates start here and stop in onPause. Errors from the guide are printed,
            // not thrown.
            mADBannerManager.startUpdate();

            BasePFGuideManager.tryShowCircleGuide(getActivity());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            mADBannerManager.stopUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this, list events set isNeedRefresh instead of updating the adapter.
        isVisiable = false;
    }


    /**
     * Followed rooms come first, then recommendations. Event handlers pass false, so an empty
     * store then gives no network request and no toast.
     */
    private void refreshDatas(boolean isNetwork) {
        List<Room> datas = new ArrayList<>();

        List<Room> myRooms = FblogBiz.INSTANCE.queryFollowedRoomsDB();
        if (myRooms != null && myRooms.size() > 0) {
            datas.addAll(myRooms);
        } else {
            if (isNetwork) {
                if (!Util_deviceKt.isNetworkConnected(getActivity())) {
                    AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
                } else {
                    // The fetched result is not used here; only errors are printed.
                    RoomBiz.INSTANCE.followedRoomNetworkAndSaveTask().compose(new ApiScheduler<>()).subscribe(
                            Actions.empty(), new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        }

        List<Room> recommands = FBlogBiz.getRecommandRooms();
        if (recommands != null && recommands.size() > 0) {
            // Recommended rooms that are already followed are removed so a room is not listed
            // twice. When myRooms is null, nothing is removed.
            for (Iterator<Room> ite = recommands.iterator(); myRooms != null && ite.hasNext(); ) {
                Room r = ite.next();
                for (Room my : myRooms) {
                    if (my.getRoomID() == r.getRoomID()) {
                        ite.remove();
                        break;
                    }
                }
            }
            // With followed rooms 3 and 5 and recommended rooms 5 and 8, datas becomes 3, 5 and
            // then 8.
            datas.addAll(recommands);
        } else {
            if (isNetwork) {
                if (!Util_deviceKt.isNetworkConnected(getActivity())) {
                    AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
                } else {
                    // Recommendations are fetched only when PolicyManger allows it for this user
                    // ID. The fetch time is recorded only when the fetch succeeds.
                    if (PolicyManger.isUpdateRecommandRoom(AppDataCache.instance().getUID())) {
                        FblogBiz.updateRecommendRoomTask().compose(new ApiScheduler<>()).subscribe(new Action1<List<Room>>() {
                            @Override
                            public void call(List<Room> rooms) {
                                PolicyManger.setRecommandRoomTime(AppDataCache.instance().getUID());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                    }
                }
            }
        }

        // An existing adapter has all its data replaced with datas.
        if (adapter == null) {
            adapter = new CircleHomeAdapter(getActivity(), datas);
            mListView.setAdapter(adapter);
        } else {
            adapter.changeDatas(datas);
        }
    }

    @Subscriber(tag = "NEW_TOPIC_COMMENT")
    public void excuteNewComment(int cnt) {
        try {
            // The cnt parameter is not used, and the notice reflects the pending comment messages
            // at this moment. Any exception leaves the notice as it was.
            List<BasePushMsg> msgs = PushMsgBiz.INSTANCE.getFblogSendingCommentPushMsgs();
            if (msgs == null || msgs.size() == 0) {
                hideNewCmtView();
            } else {
                int msgcnt = msgs.size();
                StringBuilder sb = new StringBuilder();
                // Only the first message's commenter name is shown. With three messages, the
                // plural suffix is added and the count reads 3; with one message, the singular
                // suffix is used.
                RoomCommentPushMsg rcpMsg = FastJsonKt.toObject(msgs.get(0).getMsg(), RoomCommentPushMsg.class);
                sb.append(rcpMsg.CommUName);

                if (msgs.size() > 1) {
                    sb.append("等给你留言了");
                } else {
                    sb.append("给你留言了");
                }

                showNewCmtView(sb.toString(), msgcnt);
            }
        } catch (Exception e) {
        }
    }


    @Subscriber(tag = "RECOMMEND_ROOM_UPDATE")
    public void refreshRecommandRooms(List<Room> recommands) {
        try {
            if (isVisiable) {
                // Each room is marked as recommended before the adapter replaces its recommended
                // section.
                for (Room r : recommands) {
                    r.setRecommand(true);
                }

                if (adapter == null) {
                    adapter = new CircleHomeAdapter(getActivity(), recommands);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.changeRecommandRooms(recommands);
                }
            } else {
                // While hidden, the passed list is dropped, and the next onResume rebuilds
                // everything from stored data.
                isNeedRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "UPDATE_FOLLOWED_ROOM")
    public void refreshMyFollowedRooms(int msg) {
        try {
            if (isVisiable) {
                List<Room> myRooms = FblogBiz.INSTANCE.queryFollowedRoomsDB();
                if (adapter == null) {
                    adapter = new CircleHomeAdapter(getActivity(), myRooms);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.changeMyRooms(myRooms);
                }
            } else {
                isNeedRefresh = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "ROOM_DETAIL_CHANGED")
    public void updateRoomDetail(Room room) {
        try {
            if (adapter != null) {
                // Room details are updated whether or not the fragment is visible.
                adapter.updateRoomDetail(room);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_ROOM_MAIN_TOPIC_PUSH")
    public void refreshAdapter(int msg) {
        try {
            if (adapter != null) {
                // The refresh touches views, so it is posted to the UI thread. Unlike the other
                // list events, this one does not check isVisiable.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDatas(false);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "RELOAD_ROOM_LIST")
    public void refreshList(String msg) {
        try {
            if (isVisiable) {
                refreshDatas(false);
            } else {
                isNeedRefresh = true;
            }
        } catch (Exception e) {
        }
    }

    private void showNewCmtView(String content, int cnt) {
        myCmmtLayout.setVisibility(View.VISIBLE);
        // The click listener is set only while the notice is shown, and hideNewCmtView removes it.
        myCmmtContent.setOnClickListener(this);
        tvMyCmmtText.setText(content);
        tvMyCmmtCnt.setText(String.valueOf(cnt));
    }

    private void hideNewCmtView() {
        myCmmtLayout.setVisibility(View.GONE);
        myCmmtContent.setOnClickListener(null);
    }

    private void showFailedTopicMsg(String content) {
        failedMsgLayout.setVisibility(View.VISIBLE);
        failedMsgLayout.setOnClickListener(this);
        tvfailedText.setText(content);
    }

    private void hidFailedTipView() {
        failedMsgLayout.setVisibility(View.GONE);
        failedMsgLayout.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.lot_new_cmt_content) {
                // The comment list opens first. After 500 ms the notice is hidden and the unread
                // count is cleared, and errors there are only logged.
                startActivity(UserCommentListActivity.Companion.newIntentRoomId(0L));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideNewCmtView();
                            UnreadHelper.instance().clearFBlogCommentNotify();
                        } catch (Exception ex) {
                            Log.e("点击圈子评论出错", ContentsKt.getFriendlyMessage(ex));
                        }
                    }
                }, 500L);
            } else if (v.getId() == R.id.netHeadRlot) {
                // 草稿箱
                IntentUtil.runDraftBoxActivity(getActivity(), 2);
                // The draft notice is hidden after 500 ms, once the draft box screen has been
                // started.
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidFailedTipView();
                    }
                }, 500L);
            } else if (v.getId() == ucux.bl.R.id.navBack) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // This branch handles the nav add button and the footer add_circle_tv, which are
                // the only other views given this listener.
                IntentUtil.runActivity(getActivity(), CircleJoinActivity.class);
                AppUtil.startActivityAnim(getActivity());
            }
            
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final int headerSize = mListView.getHeaderViewsCount();
            // The list positions include header rows, so the header count is subtracted. With one
            // header, position 3 maps to item 2. Header and footer positions fall outside 0 to
            // getCount()-1 and are ignored.
            final int realPosition = position - headerSize;
            if (realPosition >= 0 && realPosition <= (adapter.getCount() - 1)) {
                final Room room = (Room) adapter.getItem(realPosition);

                if (room.getIsFollowed()) {
                    IntentUtil.runCircleListActy(getActivity(), room);
                } else {
                    IntentUtil.runCircleListActy(getActivity(), room);
                }
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }
}
