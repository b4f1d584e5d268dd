/*
 * Shows a room's followers in a sticky-header list with a letter index bar, loading every page of
 * members from the API on a background stream. onCreate reads the admin flag and room id from the
 * intent, builds the views, binds the adapter and calls onPullDownToRefresh. That method clears
 * mAllFollows and lets getAllFollows page through the API until a short page arrives, then gives
 * the full list to the adapter. onDataChanged, the observer hook passed to the adapter, rebuilds
 * the index bar, and letter taps scroll the list through filterList. Admins get an add button that
 * opens the contact picker; a confirmed pick reloads the list, and finish returns the member count
 * once a load has succeeded.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.blog.Follow;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;

public class RoomFollowedListActivity extends BaseActivityWithSkin
        implements View.OnClickListener, AdapterView.OnItemClickListener, RoomFollowAdapter.IDataChangedObserver, IIndexBarFilter
{

    /**
     * Size of each room-follows request; a page holding at least this many entries means more may
     * follow, so getAllFollows asks again.
     */
    private static final int PAGE_SIZE = 100;
    RoomFollowedListActivity mActivity = this;
    StickyListHeadersListView mRefreshView;
    RoomFollowAdapter mAdapter;
    IndexBarView mIndexBarView;
    TextView mEmptyView;
    /**
     * Set only when a load delivers data; finish returns a result to the caller only when this is
     * true.
     */
    boolean isRefreshData = false;
    /**
     * Picker settings are built on the first add and reused for every later add.
     */
    ContactScene scene = null;
    long roomId;
    boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sits inside the try so that any setup failure, including layout or view
        // lookup, goes to the load-error screen.
        try {
            super.onCreate(savedInstanceState);
            initViews();
            initDatas();
        } catch (Exception ex) {
            AppUtil.screenLoadError(mActivity, ex);
        }
    }


    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        isAdmin = this.getIntent().getBooleanExtra("extra_boolean", false);
        setContentView(R.layout.activity_sticky_index_list);
        applyThemeColorStatusBar();

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tvTitle.setText("成员管理");

        TextView tvOption = (TextView) findViewById(R.id.navMore);
        if (isAdmin) {
            tvOption.setVisibility(View.VISIBLE);
            tvOption.setText("添加");
            tvOption.setOnClickListener(this);
        } else
            tvOption.setVisibility(View.GONE);

        // Defaults to 0 when the extra is missing; it is the room for every fetch and the group id
        // in the picker scene.
        roomId = this.getIntent().getLongExtra("EXTRA_PRIMARY", 0L);

        mIndexBarView = (IndexBarView) findViewById(R.id.index_bar);
        mIndexBarView.setIndexBarFilter(this);

        mEmptyView = (TextView) this.findViewById(R.id.empty_view);
        mRefreshView = (StickyListHeadersListView) findViewById(R.id.list_view);
        mRefreshView.setOnItemClickListener(this);
    }


    private void initDatas() {
        // Created after initViews because it needs roomId and isAdmin; the first load starts right
        // after binding.
        mAdapter = new RoomFollowAdapter(mActivity, roomId, this, isAdmin);
        mRefreshView.setAdapter(mAdapter);
        onPullDownToRefresh();
    }

    @Override
    public void filterList(float deltaYPosPercent, int sectionPos, String sectionName, boolean isLetter) {
        try {
            // Maps the tapped section index to the first list position of that section; any
            // exception is only logged and the list stays where it is.
            int position = mAdapter.getPositionForSection(sectionPos);
            mRefreshView.setSelection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshIndexBar(final SectionIndexer sectionIndexer, IndexBarView indexBarView) {
        // The cast expects the adapter's sections to be strings; null sections leave the index bar
        // unchanged.
        String[] sections = (String[]) sectionIndexer.getSections();
        if (null == sections)
            return;
        ArrayList<String> sectionList = new ArrayList<>(sections.length);
        for (int i = 0; i < sections.length; i++) {
            sectionList.add(String.valueOf(sections[i]));
        }
        indexBarView.setData(sectionList);
    }


    @Override
    public void onDataChanged() {
        refreshIndexBar(mAdapter, mIndexBarView);
    }

    @Override
    public void finish() {
        try {
            if (isRefreshData) {
                // Adapter count after the latest load, sent under "extra_data"; if no load ever
                // succeeded, no result is set here.
                int count = mAdapter.getCount();
                Intent intent = new Intent();
                intent.putExtra("extra_data", count);
                setResult(RESULT_OK, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called last so the result is already set when the activity finishes.
        super.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                addFollows();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    private void addFollows() {
        if (null == scene) {
            scene = new ContactScene();
            scene.setSceneType(ContactSceneDataType.AllButGroup);
            scene.setActionType(ContactSceneActionType.RoomAddFollow);
            scene.setPGID(roomId);
            scene.setMultiSelection(true);
            scene.setClearSelected(true);
            scene.setCloneSelected(false);
        }
        // Request code 2; onActivityResult ignores the request code, so any RESULT_OK return
        // reloads the list.
        PBIntentUtl.runSelectContact(mActivity, scene, 2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Accumulator shared by the recursion in getAllFollows; onPullDownToRefresh clears it before
     * each load so pages from an earlier load are not repeated.
     */
    private List<Follow> mAllFollows = new ArrayList<>();

    // 按页递归拉取全部成员，不足一页时结束
    private List<Follow> getAllFollows(List<Follow> list) {
        if (!Util_collectionKt.isNullOrEmpty(list)) {
            mAllFollows.addAll(list);
        }

        // With PAGE_SIZE 100, pages of 100, 100 and 37 make three requests and 237 entries,
        // stopping at the 37-entry page; a room of exactly 200 needs a third request that comes
        // back empty.
        if (list != null && list.size() >= PAGE_SIZE) {
            // The last entry's FollowID is the cursor passed as minId for the next page; the first
            // request uses 0.
            long minId = list.get(list.size() - 1).getFollowID();
            // Blocks until the page arrives; getAllFollows is only called from inside the
            // Observable body in onPullDownToRefresh.
            list = FBlogApi.getRoomFollows(roomId, minId, PAGE_SIZE).toBlocking().first();
            return getAllFollows(list);
        } else
            return mAllFollows;
    }

    public void onPullDownToRefresh() {
        try {
            // With no network no request is made; the toast appears after 800 ms and the list
            // keeps what it already shows.
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                    }
                }, 800);

                return;
            }

            mAllFollows.clear();
            rx.Observable.create(new rx.Observable.OnSubscribe<List<Follow>>() {
                @Override
                public void call(Subscriber<? super List<Follow>> subscriber) {
                    subscriber.onStart();
                    List<Follow> list = FBlogApi.getRoomFollows(roomId, 0, PAGE_SIZE)
                            .toBlocking()
                            .first();
                    list = getAllFollows(list);

                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }).compose(new ApiScheduler<List<Follow>>())
                    .subscribe(new ApiSubscriber<List<Follow>>() {
                        @Override
                        public void onStart() {
                            mRefreshView.setEmptyView(null);
                            showRequestLoading("正在获取成员信息，请稍后...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            showRequestError(e);
                        }

                        @Override
                        public void onNext(List<Follow> list) {
                            mActivity.isRefreshData = true;
                            mAdapter.setDatas(list, true);
                            // The loading indicator is hidden here on success; on failure
                            // showRequestError handles what the user sees.
                            hideRequestLoading();
                        }
                    });
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the list as it is; a confirmed one reloads all members from
        // the first page.
        if (resultCode != RESULT_OK) return;

        try {
            onPullDownToRefresh();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }
}
