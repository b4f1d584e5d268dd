/*
 * Paged keyword search of subscription accounts in a pull-to-refresh list. Pulling down reloads
 * page 1 and replaces the data; pulling up requests the page after the last one received and
 * appends it. Pages hold 20 items; a full page keeps both pull directions and a shorter one turns
 * off pull-up. Tapping a row passes the account id to IntentUtil.runSubscriAttribute.
 */
package ucux.app.contact.addmanager;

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
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.mp.MPAccount;
import ucux.frame.api.MpApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.pb.PageViewModel;

public class MPSearchFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private View mView = null;
    private TextView emptyView;
    private MPAccountAdapter adapter;
    private String keyWords;

    /**
     * The keyword goes into the fragment arguments under "extra_data", which onCreate reads back,
     * so it is still there when the system recreates the fragment.
     */
    public static MPSearchFragment getMpFragment(String title){
        MPSearchFragment fragment = new MPSearchFragment();
        Bundle arg = new Bundle();
        arg.putString("extra_data",title);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyWords = getArguments().getString("extra_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused; it is removed from its old parent first because
        // a view already attached to a parent cannot be added to another.
        if(mView != null){
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }else{
            mView = inflater.inflate(R.layout.fragment_pulltorefresh_listview, null);
            mListView = (PullToRefreshListView) mView.findViewById(R.id.list_view);
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.setOnRefreshListener(this);
            emptyView = (TextView) mView.findViewById(R.id.empty_view);

            adapter = new MPAccountAdapter(getActivity());
            mListView.setAdapter(adapter);
            mListView.setEmptyView(emptyView);
            mListView.setOnItemClickListener(this);
            // No request is made directly here; the first page load comes from the refresh
            // listener when this manual refresh starts.
            mListView.setRefreshing(true);
        }
        return mView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getMPAccountByKeyWord(keyWords,1,false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex is the page number from the last successful response, so after loading page 2
        // this asks for page 3.
        getMPAccountByKeyWord(keyWords, pageIndex + 1, true);
    }

    /**
     * Both are updated only in onNext; before any response pageIndex is 0.
     */
    int pageIndex,totalPage;
    private void getMPAccountByKeyWord(String keyWords,final int index,final boolean addData){
        // The 20 here is the page size; the mode check in onNext compares against the same number.
        MpApi.getMPAccountByKeyWord(keyWords,20,index)
                .compose(new ApiScheduler<PageViewModel<MPAccount>>())
                .subscribe(new DefaultSubscriber<PageViewModel<MPAccount>>(){
                    @Override
                    public void onError(Throwable e) {
                        // The failure shows as both the empty-list text and a toast, and the
                        // refresh spinner is stopped as it is on success.
                        emptyView.setText("获取订阅号失败，原因："+ ContentsKt.getFriendlyMessage(e));
                        mListView.onRefreshComplete();
                        AppUtil.showTostMsg(getActivity(),e);
                    }

                    @Override
                    public void onNext(PageViewModel<MPAccount> mpAccountPageViewModel) {
                        // Set before the data changes so the text is already in place if the list
                        // ends up empty.
                        emptyView.setText("未搜索到相关订阅号信息。");
                        mListView.onRefreshComplete();
                        pageIndex = mpAccountPageViewModel.getPageIndex();
                        totalPage = mpAccountPageViewModel.getPages();
                        List<MPAccount> lt = mpAccountPageViewModel.getViewModelList();
                        if(addData){
                            adapter.addDatas(lt);
                        }else {
                            adapter.changeDatas(lt);
                        }

                        // Example: a page of 20 keeps Mode.BOTH so pull-up can load more; a page
                        // of 7 or a null list switches to pull-down only, which ends paging.
                        if(lt !=null && lt.size() >= 20){
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onStart() {
                        emptyView.setText("正在获取请稍后...");
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // ListView positions count header views, so subtracting them gives the adapter index;
            // taps outside the adapter's range, such as on a header or footer, are ignored.
            position -= mListView.getHeaderViewsCount();
            if (position < 0 || position > adapter.getCount() - 1)
                return;

            MPAccount mpAccount = (MPAccount) adapter.getItem(position);
            IntentUtil.runSubscriAttribute(getActivity(), mpAccount.getAccountID(),null);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }
}
