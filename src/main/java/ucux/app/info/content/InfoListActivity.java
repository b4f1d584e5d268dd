/*
 * Shows the info items posted to one group, whose positive id comes from the "gid" query parameter
 * of the launching URI. The list is first filled from the local database and then replaced by a
 * network refresh that starts automatically. Pull-down refresh and load-more both go through
 * InfoListPresenter, which returns each page to renderInfoList. Event-bus subscribers keep rows in
 * step with sends, deletes and edits made elsewhere. On finish, the newest item updates the
 * group's session record, and up to 20 top items are written back so the next launch can show them
 * straight away.
 */
package ucux.app.info.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import halo.common.android.adapter.RecyclerAdapterWrapper;

import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ucux.app.R;
import ucux.app.adapters.base.BaseRecyclerAdapter;
import ucux.app.biz.AppSdBiz;
import ucux.app.info.header.InfoHeaderDelegate;
import ucux.app.utils.AppUtil;
import ucux.lib.UxException;
import ucux.core.content.EventCenter;
import ucux.core.content.rout.UxRouter;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.sd.Info;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.uri.UriBiz;

public class InfoListActivity extends BaseActivityWithSkin implements View.OnClickListener, InfoListMvpView {
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    InfoListAdapter mAdapter;
    RecyclerAdapterWrapper mAdapterWrapper;

    private InfoHeaderDelegate mHeaderDelegate;
    /**
     * Group id from the intent URI; every query, event filter and detail intent is scoped to it,
     * and onCreate rejects values of zero or below.
     */
    private long mGid;
    private InfoListPresenter mPresenter;

    /**
     * 准备跳转到信息列表的意图
     *
     * @param gid 信息来源的聊组GID
     * @return 意图
     */
    public static Intent newIntent(long gid) {
        // onCreate reads the "gid" query parameter of this URI, so only a positive gid produces a
        // usable screen.
        return UxRouter.toUxIntent(UriBiz.genInfoListUri(gid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup goes to screenLoadError, including a missing URI, a non-numeric
        // gid or a non-positive gid.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_info_list);

            // 修改状态栏颜色
            applyThemeColorStatusBar();

            // The presenter must be attached before initViews, because the automatic refresh
            // started there calls it through the refresh listener.
            mPresenter = new InfoListPresenter();
            mPresenter.attachView(this);

            String gidStr = this.getIntent().getData().getQueryParameter("gid");
            // parseLong throws on a null or non-numeric parameter, and the catch below handles
            // that case.
            mGid = Long.parseLong(gidStr);
            if (mGid <= 0) {
                throw new UxException("数据错误");
            }

            // findViews must run first, because initViews uses the refresh layout and recycler
            // view it looks up.
            findViews();
            initViews();

            // Registration happens last, so events only arrive once the adapter exists; if an
            // earlier step throws, the screen is never registered.
            EventCenter.registerEventBus(this);

        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * 查找控件
     */
    private void findViews() {
        findViewById(R.id.navBack).setOnClickListener(this);
        TextView titleText = findViewById(R.id.navTitle);
        // The title comes from the locally cached group, with a generic title when the group is
        // not cached.
        Groups group = DaoMaster.INSTANCE.getGroupDao().queryByGid(mGid);
        if (group == null) {
            titleText.setText("信息列表");
        } else {
            titleText.setText(group.getName());
        }

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //最新的信息，ID为0。
                mPresenter.getInfoListByReceiverUrl(mGid, 0, 20, true);
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Pages are requested below the smallest loaded id, 20 at a time; with an empty
                // list getMinId returns 0, so this fetches the newest page just like a refresh.
                mPresenter.getInfoListByReceiverUrl(mGid, mAdapter.getMinId(), 20, false);
            }
        });
    }

    /**
     * 初始化
     */
    private void initViews() {
        //头部
        mHeaderDelegate = new InfoHeaderDelegate(this, mGid);
        mHeaderDelegate.onCreate();
        View header = mHeaderDelegate.getHeaderView();
        header.setMinimumHeight(1);

        // The adapter is seeded with the cached latest page so rows appear before any network
        // reply; the adapter sorts this list itself.
        mAdapter = new InfoListAdapter(this, DaoMaster.INSTANCE.getInfoDao().queryLatestPage(mGid), mGid);
        mAdapterWrapper = new RecyclerAdapterWrapper(mAdapter).addHeaderView(header).setEmptyView(inflateEmptyView());
        mRecyclerView.setAdapter(mAdapterWrapper);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int viewType) {
                try {
                    // The wrapper counts the header view as a row, so the clicked position is
                    // converted to an index into the adapter's own data before the item is read.
                    int fixPos = mAdapterWrapper.getFixedChildAdapterPosition(position);
                    Intent intent = InfoDetailActivity.newIntent(InfoListActivity.this, mAdapter.getItem(fixPos), mGid, false);
                    startActivity(intent);
                } catch (Exception ex) {
                    AppUtil.showExceptionMsg(InfoListActivity.this, ex);
                }
            }
        });

        // 自动刷新
        mRefreshLayout.autoRefresh(100);
    }

    private View inflateEmptyView() {
        TextView textView;
        View emptyView = LayoutInflater.from(this).inflate(R.layout.share_view_empty_view_text, mRecyclerView, false);
        emptyView.setVisibility(View.VISIBLE);
        textView = emptyView.findViewById(R.id.empty_view);
        textView.setText("暂无信息...");

        return emptyView;
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Subscriber(tag = "EVENT_DELETE_INFO")
    private void onInfoDelete(ucux.frame.manager.EventCenter.InfoEvent.InfoDelBean bean) {
        try {
            // Deletions in other groups are ignored.
            if (bean.GID != mGid) {
                return;
            }
            // This subscriber does not declare main-thread delivery, so the adapter change, which
            // notifies the RecyclerView, is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAdapter.deleteInfo(bean.infoId);
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * 返回的时候，重新加载最后一条消息
     */
    @Override
    public void finish() {
        // The session update reads item 0 before saving, and errors in either step are swallowed
        // so the activity always closes.
        try {
            reloadSdLastMsg();
            saveTopPageSize();
        } catch (Exception e) {
        }
        super.finish();
    }

    /**
     * 重载Session Detail最后一条信息
     */
    private void reloadSdLastMsg() {
        Info info = null;
        //可能出现mAdapter未赋值，mGid为0的情况
        if (mAdapter.getItemCount() > 0) {
            info = mAdapter.getItem(0);
        }
        // A null info is passed when the list is empty.
        AppSdBiz.INSTANCE.updateSessionByInfoReset(mGid, info);
    }

    /**
     * 保存信息
     */
    private void saveTopPageSize() {
        try {
            // Saves at most the 20 newest items, the same page that queryLatestPage seeds the list
            // with on the next open.
            List<Info> oneTopPage = mAdapter.getOneTopPage();
            if (oneTopPage == null || oneTopPage.size() == 0) {
                return;
            }

            DaoMaster.INSTANCE.getInfoDao().insertOrReplaceInTx(mGid, oneTopPage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After detaching, presenter callbacks find no view and skip their UI work.
        mPresenter.detachView();

        // 注销
        AppUtil.unregistEventBus(this);

        if (mHeaderDelegate != null) {
            mHeaderDelegate.onDestroy();
        }
    }

    @Subscriber(tag = "INFO_SEND_SUCCESS")
    public void onInfoSendSuccess(Info info) {
        try {
            // 过滤非当前聊组的信息
            if (info.getGID() != mGid) {
                return;
            }
            // A newly sent item goes to the top without re-sorting or checking for duplicates.
            mAdapter.addItemInFirstIndex(info);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.navBack:
                    this.finish();
                    break;
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Subscriber(tag = "EVENT_INFO_DELETE")
    public void onInfoDelete(Info info) {
        try {
            // Removes the first row whose InfoID matches; failures are swallowed.
            mAdapter.deleteBean(info);
        } catch (Exception x) {
        }
    }

    /**
     * Delivered on the main thread because changeBean refreshes the list directly.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "INFO_CHANGE")
    public void onInfoChanged(Info info) {
        try {
            mAdapter.changeBean(info);
        } catch (Exception e) {
        }
    }

    @Override
    public Context context() {
        return this;
    }

    /**
     * Progress is shown by the refresh layout's own header and footer, so these two callbacks do
     * nothing.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void finishLoadMore() {
        try {
            mRefreshLayout.finishLoadmore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showError(String msg) {
        AppUtil.showTostMsg(mActivity, msg);
    }

    @Override
    public void renderInfoList(List<Info> infoList, boolean isPullDown, boolean hasMore) {
        // A pull-down replaces all rows and load-more appends; both re-sort by id in descending
        // order.
        if (isPullDown) {
            mAdapter.changeBeans(infoList);
        } else {
            mAdapter.addBeans(infoList);
        }
        // A short page closes load-more; for example, 12 items against a page size of 20 gives
        // hasMore false, so the footer stops requesting.
        mRefreshLayout.setLoadmoreFinished(!hasMore);
    }
}
