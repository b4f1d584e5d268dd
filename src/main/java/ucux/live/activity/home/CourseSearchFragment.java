/*
 * Shows course search results in a grid. doSearch cancels any pending request, asks the live API
 * for courses matching a keyword, and passes each emitted list into the grid adapter through
 * changeDatas. While a request runs, only the loading group is visible. After results arrive, the
 * empty group becomes the grid's empty view, so it appears only when a search returned no courses.
 * The root view is inflated once and reused when the view is recreated, and doSearch and onDestroy
 * share the one subscription field.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import halo.common.util.Util_collectionKt;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.util.IntentUtl;

public class CourseSearchFragment extends Fragment {

    private View mRootView;
    private CourseGridAdapter mAdapter;

    @BindView(R.id.gv_course)
    GridView mGridView;
    @BindView(R.id.grp_empty)
    LinearLayout mGrpEmpty;
    @BindView(R.id.grp_loading)
    LinearLayout mGrpLoading;

    Subscription subs;
    boolean hasSearched = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a search still in flight so that its callbacks do not touch views after the
        // fragment is destroyed.
        if (subs != null && !subs.isUnsubscribed())
            subs.unsubscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only on the first call keeps the bound views and the adapter contents when the
        // fragment's view is recreated.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_course_list2, null);
            ButterKnife.bind(this, mRootView);
            initViews();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root is detached from its old parent so that the next onCreateView can hand
        // it to a new container without it still having a parent.
        ViewGroup vg = (ViewGroup) mRootView.getParent();
        if (vg != null){
            vg.removeView(mRootView);
        }
    }

    private void initViews(){
        mGrpLoading.setVisibility(View.GONE);
        mGrpEmpty.setVisibility(View.GONE);

        mAdapter = new CourseGridAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.gv_course)
    void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The cast relies on the adapter holding CourseDisplay items; any failure in the cast
            // or the navigation is shown to the user instead of crashing.
            CourseDisplay item = (CourseDisplay) mAdapter.getItem(position);
            IntentUtl.startCourseDetailActivity(getActivity(), item.CourseID, item.DefaultSctID);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    public void doSearch(String keyword){
        // Unsubscribing first means only the results for the latest keyword reach the grid.
        if (subs != null && !subs.isUnsubscribed())
            subs.unsubscribe();

        subs = LiveApi.getCourseListByKeywordAsync(keyword)
                .compose(new ApiScheduler<List<CourseDisplay>>())
                .subscribe(new Subscriber<List<CourseDisplay>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mGrpEmpty.setVisibility(View.GONE);
                        // Removing the empty view while loading stops the empty group from showing
                        // over a grid that has no results yet.
                        mGridView.setEmptyView(null);
                        mGrpLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        mGrpLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGrpLoading.setVisibility(View.GONE);
                        e.printStackTrace();
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(List<CourseDisplay> cds) {
                        changeDatas(cds);
                        mGridView.setEmptyView(mGrpEmpty);
                    }
                });
    }

    public void changeDatas(List<CourseDisplay> cds){
        mAdapter.replaceAll(Util_collectionKt.toSuperList(cds, ICourseDisplay.class));
    }
}
