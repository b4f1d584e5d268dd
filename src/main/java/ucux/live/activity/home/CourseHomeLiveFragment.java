/*
 * Paged list of live courses built on BaseCoursePageListFragment. Pull-down and pull-up refresh
 * both call the live-course list endpoint with the page index the base class passes in. The two
 * directions differ only in which page they ask for.
 */
package ucux.live.activity.home;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * 直播课程列表
 */
public class CourseHomeLiveFragment extends BaseCoursePageListFragment {

    /**
     * Needs no arguments, because the live list does not depend on a course tag.
     */
    public static CourseHomeLiveFragment newInstance(){
        return new CourseHomeLiveFragment();
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int nextPageIndex) {
        return LiveApi.getLiveCourseListAsync(nextPageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int nextPageIndex) {
        return LiveApi.getLiveCourseListAsync(nextPageIndex);
    }
}
