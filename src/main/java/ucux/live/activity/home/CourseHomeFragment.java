/*
 * Shows the course home page: an ad area, a grid of hot courses, a grid of recommended courses,
 * and a link to the full hot-course list. The first onCreateView inflates the layout and keeps it
 * in mRootView, binds the views, sets up the ad manager and starts loading. Later calls return
 * that same view. One request for HomePageData fills both grid adapters and the ad manager when it
 * arrives. Tapping a grid item opens the course detail screen using that item's CourseID and
 * DefaultSctID.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import halo.common.util.Util_collectionKt;

import ms.view.ExpandedGridView;

import rx.Subscriber;

import ucux.core.content.net.base.ApiScheduler;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.impl.ICourseHomeAd;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.HomePageData;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;
import ucux.live.util.IntentUtl;

/**
 * 首页课程
 */
public class CourseHomeFragment extends BaseFragment {

    /**
     * Opens CourseMoreHotActivity with no extras.
     */
    @OnClick(R.id.tv_more_hot_course)
    void onMoreHotCourseClick(){
        startActivity(CourseMoreHotActivity.class);
    }

    @BindView(R.id.grp_course_ad_root)
    FrameLayout mGrpAdRoot;
    @BindView(R.id.gv_hot_course)
    ExpandedGridView mGridHotCourse;
    @BindView(R.id.gv_rcmd_course)
    ExpandedGridView mGridRcmdCourse;

    /**
     * Inflated once and reused each time the fragment's view is recreated; onDestroyView only
     * detaches it from its parent.
     */
    private View mRootView;
    private CourseTag mCourseTag;
    /**
     * Created in the first onCreateView and null before that, which is why onResume and onPause
     * check it.
     */
    CourseHomeAdManager adManager;
    /**
     * Both grid adapters stay null until the home-page data arrives, and setHomePageData replaces
     * them on each delivery.
     */
    CourseGridAdapter mHotAdapter;
    CourseGridAdapter mRcmdAdapter;

    /**
     * Reads the tapped item from mHotAdapter, so it works only once setHomePageData has set that
     * adapter.
     */
    AdapterView.OnItemClickListener hotGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any failure, such as a null adapter or an item that is not a CourseDisplay, is
            // caught and shown as a message instead of crashing.
            try {

                CourseDisplay display = (CourseDisplay) mHotAdapter.getItem(position);
                IntentUtl.startCourseDetailActivity(getActivity(),
                        display.CourseID,
                        display.DefaultSctID);
            }catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        }
    };

    /**
     * Same as the hot-grid listener, but reads the item from mRcmdAdapter.
     */
    AdapterView.OnItemClickListener rcmdGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {

                CourseDisplay display = (CourseDisplay) mRcmdAdapter.getItem(position);
                IntentUtl.startCourseDetailActivity(getActivity(),
                        display.CourseID,
                        display.DefaultSctID);
            }catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        }
    };

    /**
     * The tag is converted to a CourseTag and stored in the arguments under "extra_data", so the
     * fragment can read it back in onCreate, also when the framework recreates it.
     */
    public static CourseHomeFragment newInstance(ICourseTag tag){
        CourseTag cTag

                = CourseTagBiz.toCourseTag(tag);
        CourseHomeFragment
                fragment = new CourseHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data", cTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with its constructor instead of
        // newInstance, and then mCourseTag stays null.
        if (getArguments() != null) {
            mCourseTag = (CourseTag) getArguments().getSerializable("extra_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The ad setup and the data request run only on the first call, so a recreated view shows
        // the data already loaded without a new request.
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_course_home, container, false);
            ButterKnife.bind(this, mRootView);
            adManager = new CourseHomeAdManager(getActivity());
            // The ad manager needs mGrpAdRoot, so this must come after ButterKnife.bind.
            adManager.setup(mGrpAdRoot);
            initValues();
        }
        return mRootView;
    }

    private void initValues() {
        mGridHotCourse.setOnItemClickListener(hotGridListener);
        mGridRcmdCourse.setOnItemClickListener(rcmdGridListener);
        // The request runs through ApiScheduler and its result goes to onNext; errors are only
        // printed, which leaves the grids empty.
        addSubscription(
                LiveApi.getHomePageDataAsync()
                        .compose(new ApiScheduler<HomePageData>())
                        .subscribe(
                                new Subscriber<HomePageData>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(HomePageData homePageData) {
                                        setHomePageData(homePageData);
                                    }
                                })
        );
    }

    /**
     * Each list is converted to a list of its interface type for the adapter; new adapters replace
     * any earlier ones.
     */
    private void setHomePageData(HomePageData pageData){
        mHotAdapter = new CourseGridAdapter(getActivity(),
                Util_collectionKt.toSuperList(pageData.HotCourses, ICourseDisplay.class));
        mGridHotCourse.setAdapter(mHotAdapter);

        mRcmdAdapter = new CourseGridAdapter(getActivity(),
                Util_collectionKt.toSuperList(pageData.RecommendCourses, ICourseDisplay.class));
        mGridRcmdCourse.setAdapter(mRcmdAdapter);

        adManager.setDatas(Util_collectionKt.toSuperList(pageData.ADs, ICourseHomeAd.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adManager != null){
            adManager.startUpdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adManager != null){
            adManager.startUpdate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the kept root lets the next onCreateView return it into a new container, since
        // Android rejects adding a view that still has a parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if(parent != null){
            parent.removeView(mRootView);
        }
    }
}
