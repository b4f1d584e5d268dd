/*
 * Lists one user's topics across all rooms, with the room shown for each entry. The screen is
 * opened through a view URI that carries the user id as the "uid" query parameter, which onCreate
 * parses back. Pull-down loads the newest page from id 0. Pull-up asks for the page after the
 * adapter's oldest-dated item and stops offering more once a page returns fewer than 20 topics.
 * Tapping a row opens that topic in its room.
 */
package ucux.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import com.supluo.refreshswip.RefreshListView;
import com.supluo.refreshswip.refreshlistview.PullToRefreshBase;

import java.util.List;

import kotlin.Pair;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.managers.ComparatorManager;
import ucux.app.managers.uri.UriHelper;
import ucux.app.utils.AppUtil;
import ucux.core.net.base.ApiScheduler;
import ucux.entity.session.blog.TopicWithRoom;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.UxException;

public class UserMoreTopicListActivity extends BaseActivityWithSkin implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    Activity mActivity = this;
    CircleListAdapter mAdapter;
    RefreshListView mRefreshView;
    long mUID;

    /**
     * The "uid" query key here must match the one onCreate reads.
     */
    public static Intent newIntent(long uid) {

        return UriBiz.genUxIntent(Uri.parse(UriBiz.genUriString("view", "/fblogtopicmore",
                new Pair<String, String>("uid", uid + ""))));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_refresh_listview_more);
            applyThemeColorStatusBar();

            // A missing or non-numeric uid throws, and the exception is reported through
            // screenLoadError like any other setup failure.
            mUID = Long.parseLong(this.getIntent().getData().getQueryParameter("uid"));
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }


    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() throws UxException {
        // Starts empty and keeps items ordered by date. isShowTopicWithRoom must be set because
        // the items are TopicWithRoom.
        mAdapter = new CircleListAdapter(this, null, 1, ComparatorManager.dateComparator);
        mAdapter.isShowTopicWithRoom = true;
        mRefreshView.setAdapter(mAdapter);
        mRefreshView.doPullRefreshing(true, 300L);
        mRefreshView.setOnItemClickListener(this);
    }

    private void findViews() {
        this.findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);

        ((TextView) this.findViewById(ucux.bl.R.id.navTitle)).setText("更多话题");
        ((ImageButton) this.findViewById(R.id.navMore)).setVisibility(View.GONE);

        mRefreshView = (RefreshListView) this.findViewById(R.id.list_view);
        mRefreshView.getRefreshableView().setSelector(android.R.color.transparent);
        mRefreshView.setPullRefreshEnabled(true);
        mRefreshView.setPullLoadEnabled(true);
        mRefreshView.setOnRefreshListener(this);
    }

    /**
     * Only the back button is registered with this listener, so every click it receives closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        try {
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.setOnRefreshComplete();
                    }
                }, 1 * 1000);
            }

            // Passing 0 requests the newest page, and the result replaces the adapter contents.
            FBlogApi.getUserTopics(mUID, 0L)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<List<TopicWithRoom>>() {
                        @Override
                        public void onError(Throwable e) {
                            mRefreshView.setOnRefreshComplete();
                            AppUtil.showTostMsg(mActivity, e);
                        }

                        @Override
                        public void onNext(List<TopicWithRoom> topicWithRooms) {
                            mRefreshView.setOnRefreshComplete();
                            mAdapter.changeDatas(topicWithRooms);
                        }
                    });
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.setOnRefreshComplete();
                    }
                }, 1 * 1000);
            }

            // Pages by the smallest id among the items with the oldest date, so each request
            // continues below what is already shown.
            FBlogApi.getUserTopics(mUID, mAdapter.getMinIdOfMinDate())
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<List<TopicWithRoom>>() {
                        @Override
                        public void onError(Throwable e) {
                            mRefreshView.onPullUpRefreshComplete();
                            AppUtil.showTostMsg(mActivity, e);
                        }

                        @Override
                        public void onNext(List<TopicWithRoom> topicWithRooms) {
                            mRefreshView.onPullUpRefreshComplete();
                            mAdapter.addDatas(topicWithRooms);
                            // A short page is treated as the last. Example: 12 results (fewer than
                            // 20) turn off pull-up loading and mark the list as having no more
                            // data, and so does a null result.
                            if (topicWithRooms == null || topicWithRooms.size() < 20) {
                                mRefreshView.setPullLoadEnabled(false);
                                mRefreshView.setHasMoreData(false);
                            }
                        }
                    });
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Header views are counted in list positions, so they are subtracted before indexing
            // the adapter. Taps on headers fall outside the range and are ignored.
            position = position - mRefreshView.getHeaderViewsCount();
            if (position >= 0 && position < mAdapter.getCount()) {
                TopicWithRoom topic = (TopicWithRoom) mAdapter.getItem(position);
                UriHelper.viewTopic(mActivity, topic.TopicID, topic.RoomID);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }
}
