/*
 * Shows pages of courses in a pull-to-refresh grid and leaves building the requests to subclasses.
 * Pulling down loads page 1 and replaces the adapter's items; pulling up loads currentPageIndex
 * and appends. Both paths run through ApiScheduler, are tracked with addSubscription and feed
 * onRequestResult. That method advances the page counter, turns off pull-up on the last page and
 * shows or hides the empty image. While the first load has not finished, each resume triggers a
 * refresh after a short delay, and tapping a course opens its detail screen.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import halo.common.util.Util_collectionKt;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.util.IntentUtl;
import ucux.pb.PageViewModel;

public abstract class BaseCoursePageListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    @BindView(R.id.gv_course)
    PullToRefreshGridView mGridView;
    @BindView(R.id.v_empty)
    ImageView ivEmtpy;

    private View mRootView;
    /**
     * Set true by the constructor and cleared once the first pull-down request completes or fails;
     * while it is true, every onResume starts a refresh.
     */
    protected boolean isFirstLoad = false;
    /**
     * One-based index of the next page to fetch. It is reset to 1 on pull-down and set to the
     * returned page index plus one after each result.
     */
    private int currentPageIndex = 1;
    private CourseGridAdapter mAdapter;

    public BaseCoursePageListFragment(){
        isFirstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives view destruction and is reused, so binding and initViews run only
        // once per fragment instance.
        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_course_list, null);
            ButterKnife.bind(this,mRootView);
            initViews();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root from its old parent so the next onCreateView can return it
        // without it already having a parent.
        ViewGroup mgr = (ViewGroup) mRootView.getParent();
        if (mgr != null) {
            mgr.removeView(mRootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isFirstLoad){
            // Waits 500 ms on the main thread, then shows the refresh indicator. Nothing else in
            // this class calls onPullDownToRefresh, so this path is how the first page gets
            // requested.
            Observable.timer(500, TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
                @Override
                public Object call(Long aLong) {
                    mGridView.setRefreshing(true);
                    return null;
                }
            }).subscribe();
        }
    }

    private void initViews(){
        mGridView.setOnItemClickListener(this);
        // BOTH allows pull-up for further pages until onRequestResult finds the last page.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(this);
        ImageLoader.setPauseOnScrollListener(mGridView.getRefreshableView());

        mAdapter = new CourseGridAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset first, so the request asks for page 1 and a later pull-up continues from that
        // result.
        currentPageIndex = 1;
        doDownToFresh(refreshView,createDownFreshRequest(currentPageIndex));
    }

    protected void doDownToFresh(PullToRefreshBase refreshView,Observable<PageViewModel<CourseDisplay>> downToFreshObservable){
        addSubscription(downToFreshObservable
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<PageViewModel<CourseDisplay>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The empty image is hidden while a fresh load runs and is decided again
                        // in onRequestResult.
                        ivEmtpy.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {
                        // Clearing the flag stops later resumes from auto-refreshing; onError
                        // clears it too, so this happens whether the load succeeded or failed.
                        isFirstLoad = false;
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isFirstLoad = false;
                        e.printStackTrace();
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<CourseDisplay> courses) {
                        onRequestResult(courses, true);
                    }
                }));
    }
    /**
     * Subclasses return the request for the given one-based page; it is subscribed and tracked
     * here, not by the subclass.
     */
    protected abstract Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int currentIndexPage);

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests currentPageIndex, which already points one past the last page received.
        doUpToFresh(refreshView,createUpFreshRequest(currentPageIndex));
    }

    protected void doUpToFresh(PullToRefreshBase refreshView,Observable<PageViewModel<CourseDisplay>> upToFreshObservable){
        addSubscription(upToFreshObservable
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<PageViewModel<CourseDisplay>>() {
                    @Override
                    public void onCompleted() {
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<CourseDisplay> myCourses) {
                        onRequestResult(myCourses, false);
                    }
                }));
    }

    protected abstract Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int currentIndexPage);

    private void onRequestResult(PageViewModel<CourseDisplay> pageViewModel,boolean isDownToFresh){
        // For example, a result with page index 2 of 5 pages sets the next page to 3 and keeps
        // both pull modes. Page 5 of 5 sets it to 6 and leaves only pull-down.
        currentPageIndex = pageViewModel.getPageIndex()+1;
        if (pageViewModel.getPageIndex()<pageViewModel.getPages()) {
            mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        if(isDownToFresh){
            // Items are upcast to ICourseDisplay for the adapter; pull-down replaces the list and
            // pull-up appends to it.
            mAdapter.replaceAll(Util_collectionKt.toSuperList(pageViewModel.getViewModelList(),ICourseDisplay.class));
        }else {
            mAdapter.addAll(Util_collectionKt.toSuperList(pageViewModel.getViewModelList(),ICourseDisplay.class));
        }

        if(mAdapter.getCount()==0){	//如果Adapter没有数据就显示空白
            ivEmtpy.setVisibility(View.VISIBLE);
        }else {
            ivEmtpy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The item is cast back to CourseDisplay. Any exception here, such as a failed cast,
            // is logged and shown through AppUtil.
            CourseDisplay coursedp = (CourseDisplay) mAdapter.getItem(position);
            IntentUtl.startCourseDetailActivity(getActivity(),coursedp.CourseID,coursedp.DefaultSctID);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(),e);
        }

    }

}
