/*
 * Shows the featured topics of the one Room passed in the intent as a pull-to-refresh list.
 * onCreate reads the Room extra and wires the views. The first onResume starts a pull-down
 * refresh, which fetches from cursor 0 and replaces the adapter's contents. A pull-up passes the
 * adapter's minimum id to append older topics. After each response, pulling up is enabled only if
 * 20 or more topics came back, and tapping a row opens CircleListDetailActivity for that topic.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.managers.ComparatorManager;
import ucux.app.utils.AppUtil;
import ucux.core.net.base.ApiScheduler;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.UxException;

/**
 * 功能简述:精华帖
 */
public class WonderfulTopicListActivity extends BaseActivityWithSkin
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    PullToRefreshListView mRefreshView;
    CircleListAdapter mAdapter;
    Room mRoomBean;
    /**
     * Self reference, used by the anonymous subscribers below as the context for error toasts.
     */
    WonderfulTopicListActivity mActivity;
    TextView tvTitle, tvEmpty;
    /**
     * Makes the automatic refresh happen on the first onResume only, so returning from the detail
     * screen keeps the loaded list.
     */
    boolean isRefreshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup failure, including the UxException thrown by initExtras when the Room is
        // missing, goes to AppUtil.screenLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            mActivity = this;
            setContentView(R.layout.activity_pulltorefresh_listview_more);
            applyThemeColorStatusBar();
            initExtras();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Requires a Parcelable Room under "extra_data". Without it, a UxException is thrown, which
     * onCreate and onNewIntent each catch in their own way.
     */
    private void initExtras() throws UxException {
        mRoomBean = getIntent().getParcelableExtra("extra_data");
        if (mRoomBean == null) {
            throw new UxException("数据获取失败。");
        }
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        tvTitle = ((TextView) findViewById(ucux.bl.R.id.navTitle));
        tvTitle.setText("精华帖");
        mRefreshView = ((PullToRefreshListView) findViewById(R.id.list_view));
        findViewById(R.id.navMore).setVisibility(View.GONE);
        mRefreshView.setOnItemClickListener(this);
        mRefreshView.setOnRefreshListener(this);
        // Rows are ordered by ComparatorManager.dateComparator.
        mAdapter = new CircleListAdapter(this, 1, ComparatorManager.dateComparator);
        mRefreshView.setAdapter(mAdapter);
        tvEmpty = (TextView) findViewById(R.id.empty_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isRefreshed) {
            isRefreshed = true;
            // Puts the list into its refreshing state, which runs onPullDownToRefresh to load the
            // first page.
            mRefreshView.setRefreshing(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // The new intent must be stored before initExtras so the new Room is read. If it has
            // no Room, the exception skips clearData and the old list stays.
            setIntent(intent);
            initExtras();
            mAdapter.clearData();
            mRefreshView.setRefreshing(true);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only navBack is registered with this listener, so any click here closes the screen.
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            try {
                // List positions count header views, so they are subtracted. With one header,
                // position 1 maps to item 0. The bounds check ignores taps on headers or footers.
                int index = position - mRefreshView.getHeaderViewsCount();
                if (index >= 0 && index <= mAdapter.getCount() - 1) {
                    Topic topic = (Topic) mAdapter.getItem(index);
                    Intent it = CircleListDetailActivity.newIntent(this, mRoomBean.getRoomID(), topic);
                    startActivity(it);
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        try {
            // With no network, a toast and the end of the refresh are posted 1000 ms later, and
            // the request below is still sent.
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(WonderfulTopicListActivity.this, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 1000);
            }
            // Cursor 0 loads from the start. Pull-up passes the oldest loaded id instead.
            FBlogApi.getPerfectTopics(mRoomBean.getRoomID(), 0).compose(new ApiScheduler<List<Topic>>())
                    .subscribe(new DefaultSubscriber<List<Topic>>() {
                        @Override
                        public void onError(Throwable e) {
                            // Ending the refresh first keeps the spinner from staying up when the
                            // request fails.
                            mRefreshView.onRefreshComplete();
                            AppUtil.showTostMsg(mActivity, e);
                        }

                        @Override
                        public void onNext(List<Topic> data) {
                            // Replaces all rows, unlike the append on pull-up.
                            mAdapter.changeDatas(data);
                            // 20 is taken as a full page. For example, 20 topics give BOTH so the
                            // user can pull up for more, while 12 topics or null give
                            // PULL_FROM_START, which stops further paging.
                            if (data != null && data.size() >= 20) {
                                refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            mRefreshView.onRefreshComplete();
                        }

                    });
        } catch (Exception e) {
            AppUtil.showTostMsg(this, e);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showTostMsg(WonderfulTopicListActivity.this, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 1000);
            }
            // Uses the minimum id among the oldest-dated loaded topics as the cursor for the next
            // older page.
            FBlogApi.getPerfectTopics(mRoomBean.getRoomID(), mAdapter.getMinIdOfMinDate())
                    .compose(new ApiScheduler<List<Topic>>())
                    .subscribe(new DefaultSubscriber<List<Topic>>() {
                        @Override
                        public void onError(Throwable e) {
                            mRefreshView.onRefreshComplete();
                            AppUtil.showTostMsg(mActivity, e);
                        }

                        @Override
                        public void onNext(List<Topic> data) {
                            // Appends the page to the existing rows.
                            mAdapter.addDatas(data);
                            // Same page rule as pull-down: fewer than 20 topics means the end was
                            // reached and pull-up is turned off.
                            if (data != null && data.size() >= 20) {
                                mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            mRefreshView.onRefreshComplete();
                        }
                    });

        } catch (Exception e) {
            AppUtil.showTostMsg(this, e);
        }
    }

}
