/*
 * Shows the replies (sub-topics) under one parent topic in a room, in one of three orders chosen
 * by the sort type passed in the arguments. Cached replies are shown first, a network load then
 * replaces them, and pulling up appends the page after the last loaded id. The host activity must
 * implement ISupTopicFragInteraction, because it supplies the list header. Posted and edited
 * topics reach the list through the public update methods. A long press offers copy, and delete to
 * room admins and to the topic's author. A delete is sent to the server and announced as an event.
 */
package ucux.app.circle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import halo.common.android.util.Util_deviceKt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ms.view.alert.ActionSheet;

import rx.Observable;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.FBlogBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.net.base.ApiScheduler;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ICircleListView;
import ucux.mgr.cache.AppDataCache;

public class SubTopicListFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Room and parent-topic ids that every cache read, request and incoming-topic check is keyed
     * on.
     */
    long mRoomId;
    long mTopicId;
    /**
     * Author id used by the FloorHost sort type, both for the cached list and to filter newly sent
     * topics.
     */
    long mTuid;
    CircleListDetailActivity.TopicSortType mSortType;
    /**
     * Created in initViews, so it stays null until the view has been created the first time.
     */
    CircleListAdapter adapter;
    boolean isRefreshing = true;
    PullToRefreshListView refreshView;
    /**
     * Cached root view, reused when the fragment's view is created again.
     */
    View mView;

    /**
     * The argument keys written here must match the ones read in initExtras. The sort type goes in
     * as its int value and comes back through valueOf(int).
     */
    public static SubTopicListFragment getInstance(long roomId, long topicId,
                                                   long tuid, CircleListDetailActivity.TopicSortType sortType) {
        SubTopicListFragment fragment = new SubTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_PRIMARY", roomId);
        bundle.putLong("extra_data", topicId);
        bundle.putLong("EXTRA_EXTRA", tuid);
        bundle.putInt("extra_type", sortType.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtras();
        // Registered here and unregistered in onDestroy, so the fragment receives bus events for
        // its whole lifetime, including while it has no view.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    /**
     * Any exception from the adapter, including a null adapter before the view exists, is
     * swallowed, so a failed removal leaves the list unchanged without notice.
     */
    public void deleteTopic(Topic topic) {
        if (topic != null) {
            try {
                adapter.removeItem(topic);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ignores topics from another room or parent. A matching topic is inserted only while the list
     * holds fewer than 20 items. With 20 or more it is left for a later load.
     */
    public void onTopicSendSuccess(Topic topic) {
        try {
            if (topic.getRoomID() == mRoomId && topic.getPID() == mTopicId) {
                if (adapter.getCount() < 20) {
                    // REVERSE puts the newest floor on top, so it goes first. FloorHost keeps only
                    // topics written by mTuid. Any other order appends at the end.
                    if (mSortType == CircleListDetailActivity.TopicSortType.REVERSE) {
                        adapter.addToFirst(topic);
                    } else if (mSortType == CircleListDetailActivity.TopicSortType.FloorHost) {
                        if (topic.getUID() == mTuid)
                            adapter.addToLast(topic);
                    } else {
                        adapter.addToLast(topic);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ISupTopicFragInteraction interactionListener;

    /**
     * The cast makes the interface a precondition of attaching. If the activity does not implement
     * it, the ClassCastException is rethrown as IllegalArgumentException.
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            super.onAttach(activity);
            interactionListener = (ISupTopicFragInteraction) activity;
        } catch (Exception e) {
            throw new IllegalArgumentException("activity must implements " +
                    "ISupTopicFragInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment holds no reference to its activity. initViews
        // dereferences it and so must only run while attached.
        interactionListener = null;
    }

    /**
     * Without arguments, every field keeps its previous value: zero ids and a null sort type on a
     * fresh instance.
     */
    private void initExtras() {
        if (getArguments() != null) {
            mRoomId = getArguments().getLong("EXTRA_PRIMARY");
            mTopicId = getArguments().getLong("extra_data");
            mTuid = getArguments().getLong("EXTRA_EXTRA");
            mSortType = CircleListDetailActivity.TopicSortType.valueOf(getArguments().getInt("extra_type"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // On the first call the view is inflated and wired. On later calls the cached view is
        // reused, so list state and the adapter survive.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_pulltorefresh_listview, null);
            refreshView = (PullToRefreshListView) mView.findViewById(R.id.list_view);

            ImageLoader.setPauseOnScrollListener(refreshView.getRefreshableView());

            refreshView.getRefreshableView().setDivider(null);
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            refreshView.setOnRefreshListener(this);
            refreshView.setOnItemClickListener(this);
            refreshView.getRefreshableView().setOnItemLongClickListener(this);
            ImageLoader.setPauseOnScrollListener(refreshView.getRefreshableView());
            initViews();
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    /**
     * Picks the cached list and a floor-number comparator for the sort type. Example: REVERSE
     * compares rhs minus lhs, so floor 5 (5-3=2, positive) sorts before floor 3; the other two
     * orders put floor 3 first.
     */
    private void initViews() {
        List<Topic> topics = null;
        Comparator<ICircleListView> comparator = null;
        if (mSortType == CircleListDetailActivity.TopicSortType.REVERSE) {
            topics = FBlogBiz.getReversSubTopics(mRoomId, mTopicId);
            comparator = new Comparator<ICircleListView>() {
                @Override
                public int compare(ICircleListView lhs, ICircleListView rhs) {
                    return (rhs.getFloorNo() - lhs.getFloorNo());
                }
            };
        } else if (mSortType == CircleListDetailActivity.TopicSortType.FloorHost) {
            topics = FBlogBiz.getFloorSubTopics(mRoomId, mTopicId, mTuid);
            comparator = new Comparator<ICircleListView>() {
                @Override
                public int compare(ICircleListView lhs, ICircleListView rhs) {
                    return (lhs.getFloorNo() - rhs.getFloorNo())
                            ;
                }
            };
        } else {
            topics = FBlogBiz.getSequenceSubTopics(mRoomId, mTopicId);
            comparator = new Comparator<ICircleListView>() {
                @Override
                public int compare(ICircleListView lhs, ICircleListView rhs) {
                    return (lhs.getFloorNo() - rhs.getFloorNo())
                            ;
                }
            };
        }
        // The host's header is added before the adapter is set, so header offsets apply from the
        // first layout.
        refreshView.addHeaderView(interactionListener.getHeaderView());

        adapter = new CircleListAdapter(getActivity(), topics,
                2, comparator);
        // Opens the comment list of the topic stored in the clicked view's tag. A failure is shown
        // as a toast.
        adapter.setOnLeavClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Topic topic = (Topic) v.getTag();
                    IntentUtil.runCircleCommentListActivity(getActivity(), topic);
                } catch (Exception e) {
                    AppUtil.showTostMsg(getActivity(), e);
                }
            }
        });
        refreshView.setAdapter(adapter);
        // Enters the refreshing state, which starts the first network load over the cached items.
        refreshView.setRefreshing(true);
    }

    public void updateTopic(Topic topic) {
        if (adapter != null)
            adapter.updateTopic(topic);
    }

    /**
     * Returns null until the adapter exists. Otherwise the lookup is left to the adapter.
     */
    public Topic getAdapterTopic(Topic topic) {
        return adapter != null ? adapter.getTopic(topic) : null;
    }

    /**
     * Only a change of room or parent topic clears the list. The new ids go into the arguments
     * and are read back into the fields before the reload starts.
     */
    public void refreshData(long roomId, long topicId, long tuid) {
        // A changed author id alone does nothing, and the sort type is re-read unchanged from the
        // arguments.
        if (mRoomId != roomId || mTopicId != topicId) {
            getArguments().putLong("EXTRA_PRIMARY", roomId);
            getArguments().putLong("extra_data", topicId);
            getArguments().putLong("EXTRA_EXTRA", tuid);
            initExtras();
            if (adapter != null)
                adapter.clearData();
            if (refreshView != null) {
                refreshView.setRefreshing(true);
            }
        }
    }

    /**
     * Writes the adapter's first page to the local cache for this room and parent, so the next
     * initViews can show it. A null or empty page writes nothing.
     */
    public void saveTopPageSize() {
        List<Topic> tops = adapter.getOneTopPage();
        if (tops == null || tops.size() == 0) {
            return;
        }
        FBlogBiz.saveSubTopic(tops, mRoomId, mTopicId, false);
    }

    /**
     * latestId 0 requests from the start, which is what pull-down uses. Pull-up passes the id of
     * the last loaded item to get the following page.
     */
    private Observable<List<Topic>> createRequest(long latestId) {
        return mSortType == CircleListDetailActivity.TopicSortType.REVERSE ?
                FBlogApi.getSubTopicsByDesending(mRoomId, mTopicId, latestId) :
                mSortType == CircleListDetailActivity.TopicSortType.FloorHost ?
                        FBlogApi.getSubTopicsByHost(mRoomId, mTopicId, latestId) :
                        FBlogApi.getSubTopics(mRoomId, mTopicId, latestId);
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        try {
            // When offline, the toast and the end of the refresh animation are posted one second
            // later on the app handler instead of running now.
            if (!Util_deviceKt.isNetworkConnected(getActivity())) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
                        SubTopicListFragment.this.refreshView.onRefreshComplete();
                    }
                }, 1 * 1000);
                return;
            }

            // Replaces the adapter contents with the fresh page and sets the mode back to BOTH.
            // This re-enables pull-up after an empty page had limited it to PULL_FROM_START.
            createRequest(0L)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<List<Topic>>() {
                        @Override
                        public void onError(Throwable e) {
                            SubTopicListFragment.this.refreshView.onRefreshComplete();
                            AppUtil.showTostMsg(getActivity(), e);
                        }

                        @Override
                        public void onNext(List<Topic> topics) {
                            adapter.changeDatas(topics);
                            SubTopicListFragment.this.refreshView.onRefreshComplete();
                            SubTopicListFragment.this.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    });

        } catch (Exception e) {
            AppUtil.showTostMsg(getActivity(), e);
        }
    }

    /**
     * Loads the next page after the last loaded id. An empty page disables pull-up until a later
     * page returns data or a pull-down reload restores BOTH.
     */
    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        try {
            if (!Util_deviceKt.isNetworkConnected(getActivity())) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
                        SubTopicListFragment.this.refreshView.onRefreshComplete();
                    }
                }, 1 * 1000);
                return;
            }

            // The library's refreshView parameter shadows the field inside this method and its
            // callbacks; both refer to the same list.
            createRequest(adapter.getLastOneId())
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<List<Topic>>() {
                        @Override
                        public void onError(Throwable e) {
                            refreshView.onRefreshComplete();
                            AppUtil.showTostMsg(getActivity(), e);
                        }

                        @Override
                        public void onNext(List<Topic> topics) {
                            adapter.addDatas(topics);
                            refreshView.onRefreshComplete();
                            if (topics == null || topics.size() == 0) {
                                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                AppUtil.showTostMsg(getActivity(), "无更多内容。");
                            } else {
                                refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                        }
                    });
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // ListView positions count header views. With one header, a tap at position 1 maps to
            // adapter index 0, and a tap on the header gives -1 and is ignored.
            position = position - refreshView.getHeaderViewsCount();
            if (position >= 0 && position < adapter.getCount()) {
                Topic topic = (Topic) adapter.getItem(position);
                IntentUtil.runCircleCommentListActivity(getActivity(), topic);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        try {
            position = position - refreshView.getHeaderViewsCount();
            if (position >= 0 && position < adapter.getCount()) {
                final Topic topic = (Topic) adapter.getItem(position);
                // The ActionSheet style is applied to the activity theme before the sheet is
                // built, so the sheet is drawn with it.
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                final String[] menus = getItemLongMenus(topic);
                ActionSheet.createBuilder(getActivity(),
                        getChildFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(menus)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet,
                                                           int index) {
                                try {
                                    onItemMenuClick(menus[index], topic);
                                    actionSheet.dismiss();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                try {
                                    actionSheet.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        }).show();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
        // Always true, so the long press is consumed and no item click follows it.
        return true;
    }


    /**
     * Dispatch compares the menu labels built in getItemLongMenus, so the two must use identical
     * strings.
     */
    private void onItemMenuClick(String menu, Topic topic) {
        try {
            if ("删除".equals(menu)) {
                deleteTopicAsync(topic);
            } else if ("复制".equals(menu)) {
                Util_deviceKt.copyToClipboard(getActivity(), topic.getContent().getDesc());
                AppUtil.showTostMsg(getActivity(), "已复制");
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }

    }

    /**
     * Returns false, after a toast, when the device has no network connection. Otherwise it
     * returns true.
     */
    private boolean checkNetStatus() {
        boolean isOk = true;
        if (!Util_deviceKt.isNetworkConnected(getActivity())) {
            AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
            isOk = false;
        }
        return isOk;
    }

    /**
     * The adapter is not touched here. The item stays visible until deleteTopic runs for it, and
     * success is only announced by the posted event. The loading dialog opens in onStart and
     * closes in onNext; errors go to the error dialog.
     */
    private void deleteTopicAsync(final Topic topic) {
        if (checkNetStatus()) {
            FBlogApi.delTopic(topic.getTopicID())
                    .compose(new ApiScheduler<>())
                    .subscribe(new ApiSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            asToErrorDialog(e);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            asShowLoading(getActivity(), "正在处理，请稍后...");

                        }

                        @Override
                        public void onNext(Object o) {
                            EventCenter.CircleEvent.postDeleteSubTopicEvent(topic);
                            asHideDialog();
                            AppUtil.showTostMsg(getActivity(), "删除成功");
                        }
                    });
        }
    }

    /**
     * Delete is offered when the current user is a room admin, read as the first element of
     * isAdmin's result, or wrote the topic. Copy is always offered. Example: a non-admin pressing
     * someone else's reply sees only copy.
     */
    private String[] getItemLongMenus(Topic topic) {
        boolean isAdmin = false;
        Room room = FBlogBiz.getRoom(mRoomId);
        if (room != null) {
            isAdmin = room.isAdmin(AppDataCache.instance().getUID())[0];
        }
        ArrayList<String> menus = new ArrayList<String>();
        if (isAdmin || topic.getUID() == AppDataCache.instance().getUID())
            menus.add("删除");
        menus.add("复制");

        String[] iniation = new String[menus.size()];
        return menus.toArray(iniation);
    }

    /**
     * Implemented by the host activity to provide the header view placed above the replies.
     */
    public interface ISupTopicFragInteraction {
        View getHeaderView();

    }

}
