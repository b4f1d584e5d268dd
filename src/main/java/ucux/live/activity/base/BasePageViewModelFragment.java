/*
 * Pages of items of type T load into a pull-to-refresh view and QuickAdapter supplied by a
 * subclass, much as in the course list base. Pull-down fetches page 1 and replaces the adapter's
 * items; pull-up fetches the next page and appends. onRequestResult ends the refresh, advances the
 * page counter and turns off pull-up on the last page. Whether resumes start a refresh
 * automatically is read from the arguments and defaults to true.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.TimeUnit;

import ms.view.QuickAdapter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.pb.PageViewModel;

public abstract class BasePageViewModelFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{
    /**
     * Argument key for the auto-refresh flag, written by the constructor and read in onCreate.
     */
    static final String EXTRA_FIRST_LOAD = "extra_first_load";

    protected View mRootView;
    private boolean isFirstLoad = true;
    private int currentPageIndex = 1;

    /**
     * The no-argument constructor keeps auto-refresh on.
     */
    public BasePageViewModelFragment(){
        this(true);
    }
    /**
     * Stores the flag in a new arguments bundle. If setArguments is later called with a bundle
     * lacking the key, onCreate falls back to true.
     */
    public BasePageViewModelFragment(boolean firstLoad){
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FIRST_LOAD,firstLoad);
        setArguments(bundle);
    }

    /**
     * getRefreshView must return the view inside this root, since onCreateView registers this
     * fragment as its listener right after creating it.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract QuickAdapter<T> getRefreshViewAdapter();
    protected abstract PullToRefreshAdapterViewBase getRefreshView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            isFirstLoad = getArguments().getBoolean(EXTRA_FIRST_LOAD,true);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept for reuse, and the refresh listener is registered only on first
        // creation.
        if(mRootView==null){
            mRootView = createContentView(inflater,container,savedInstanceState);
            getRefreshView().setOnRefreshListener(this);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root from its old parent so it can be attached again.
        ViewGroup mgr = (ViewGroup) mRootView.getParent();
        if (mgr != null) {
            mgr.removeView(mRootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFirstLoad){
            // After 500 ms on the main thread, shows the refresh indicator while isFirstLoad
            // holds; this is how the first page is requested when auto-refresh is on.
            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
                @Override
                public Object call(Long aLong) {
                    getRefreshView().setRefreshing(true);
                    return null;
                }
            }).subscribe();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        currentPageIndex = 1;
        doDownToFresh(refreshView,createDownFreshRequest(currentPageIndex));
    }

    protected void doDownToFresh(PullToRefreshBase refreshView,Observable<PageViewModel<T>> downToFreshObservable){
        addSubscription(downToFreshObservable
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<PageViewModel<T>>() {
                    // On success, onRequestResult has already ended the refresh, so only the flag
                    // is cleared here.
                    @Override
                    public void onCompleted() {
                        isFirstLoad = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isFirstLoad = false;
                        e.printStackTrace();
                        // The refresh is ended here on error, because onRequestResult does not
                        // run.
                        getRefreshView().onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<T> courses) {
                        onRequestResult(courses, true);
                    }
                }));
    }
    protected abstract Observable<PageViewModel<T>> createDownFreshRequest(int currentIndexPage);

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        doUpToFresh(refreshView,createUpFreshRequest(currentPageIndex));
    }
    protected void doUpToFresh(PullToRefreshBase refreshView,Observable<PageViewModel<T>> upToFreshObservable){
        addSubscription(upToFreshObservable
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<PageViewModel<T>>() {
                    // Nothing to do; onRequestResult has already ended the refresh.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getRefreshView().onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<T> myCourses) {
                        onRequestResult(myCourses, false);
                    }
                }));
    }
    protected abstract Observable<PageViewModel<T>> createUpFreshRequest(int currentIndexPage);

    /**
     * Ends the refresh first. For example, page index 3 of 3 pages sets currentPageIndex to 4 and
     * leaves pull-down only, while page 1 of 3 keeps BOTH.
     */
    private void onRequestResult(PageViewModel<T> pageViewModel,boolean isDownToFresh){
        getRefreshView().onRefreshComplete();
        currentPageIndex = pageViewModel.getPageIndex()+1;
        if (pageViewModel.getPageIndex()<pageViewModel.getPages()) {
            getRefreshView().setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            getRefreshView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if(isDownToFresh){
            // Pull-down replaces the list and pull-up appends to it; the list goes to the adapter
            // unchanged.
            getRefreshViewAdapter().replaceAll(pageViewModel.getViewModelList());
        }else {
            getRefreshViewAdapter().addAll(pageViewModel.getViewModelList());
        }
    }

}
