/*
 * Lists subscription accounts under one tag, loaded from `MpApi` in pages of 20. Pulling down
 * reloads page 1 and replaces the list. Pulling up requests the page after the last one returned
 * and appends it. After each load, the size of the page decides whether pulling up stays allowed.
 * Tapping a row opens that account's details.
 */
package ucux.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ucux.app.R;
import ucux.app.contact.addmanager.MPAccountAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPTag;
import ucux.frame.api.MpApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.pb.PageViewModel;

/**
 * <p>
 * MP分类
 * </p>
 */

public class MPCategoryFragment extends Fragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private TextView emptyView;
    private MPAccountAdapter adapter;
    private MPTag mpTag;
    private View mView = null;
    /**
     * Holds the page index reported by the last successful response; pull-up asks for this value
     * plus one.
     */
    int pageIndex;

    /**
     * Create instances through this method, because `onCreate` reads the tag from the `extra_data`
     * argument and would fail without it.
     */
    public static MPCategoryFragment getMpFragment(MPTag mpTag) {
        MPCategoryFragment fragment = new MPCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", mpTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mpTag = (MPTag) getArguments().getParcelable("extra_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused. On re-creation it is detached from its old parent
        // before being returned again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null)
                parent.removeView(mView);
        } else {
            mView = inflater.inflate(R.layout.fragment_pulltorefresh_listview, null);

            mListView = (PullToRefreshListView) mView.findViewById(R.id.list_view);
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.setOnRefreshListener(this);

            emptyView = (TextView) mView.findViewById(R.id.empty_view);
            emptyView.setText("无此类订阅号信息。");

            adapter = new MPAccountAdapter(getActivity());
            mListView.setAdapter(adapter);
            mListView.setEmptyView(emptyView);
            mListView.setOnItemClickListener(this);
            // Enters the refreshing state at once. With the library's mode at `BOTH`, this calls
            // `onPullDownToRefresh`, so the first page loads without a manual pull.
            mListView.setRefreshing(true);
        }
        return mView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 with `isLoadMore` false, so the result replaces the current list.
        getMPAccountsByTag(mpTag.getTagID(), 1, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page with `isLoadMore` true, so the result is appended.
        getMPAccountsByTag(mpTag.getTagID(), pageIndex + 1, true);
    }

    /**
     * 获取Tag下订阅列表
     */
    private void getMPAccountsByTag(long tagID, int pageIndex, final boolean isLoadMore) {
        // The page size of 20 must match the 20 used below to decide whether more pages may exist.
        MpApi.getMPAccountsByTag(tagID, 20, pageIndex)
                .compose(new ApiScheduler<PageViewModel<MPAccount>>())
                .subscribe(new DefaultSubscriber<PageViewModel<MPAccount>>() {
                    @Override
                    public void onError(Throwable e) {
                        emptyView.setText("获取订阅号信息失败，原因：" + ContentsKt.getFriendlyMessage(e));
                        // The refresh indicator is cleared on both success and failure, so the
                        // list never stays stuck in the refreshing state.
                        mListView.onRefreshComplete();
                        AppUtil.showTostMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(PageViewModel<MPAccount> model) {
                        emptyView.setText("无此类订阅号信息。");
                        mListView.onRefreshComplete();
                        // Takes the page index from the response rather than the request, so the
                        // next pull-up follows the server's numbering.
                        MPCategoryFragment.this.pageIndex = model.getPageIndex();
                        List<MPAccount> accounts = model.getViewModelList();
                        if (isLoadMore)
                            adapter.addDatas(accounts);
                        else
                            adapter.changeDatas(accounts);

                        // 根据获取列表是否已达到最大显示判断是否可上拉刷新
                        if (accounts != null && accounts.size() >= 20)
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        else
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    @Override
                    public void onStart() {
                        emptyView.setText("正在获取订阅号信息，请稍后...");
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions include the list's header views, so the header count is subtracted. Taps
            // outside the adapter's range are ignored.
            int count = position - mListView.getHeaderViewsCount();
            if (count < 0 || count > adapter.getCount() - 1)
                return;
            MPAccount item = (MPAccount) adapter.getItem(count);
            IntentUtil.runSubscriAttribute(getActivity(), item.getAccountID(), item);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }
}
