/*
 * Supplies the base list fragment with its request factories. The base class chooses the page
 * number, and both factories return the same subscribed-courses call unchanged, so refresh and
 * load-more differ only in that page.
 */
package ucux.live.activity.my;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * Paged list of the courses the user has subscribed to. Both pull directions request the given page
 * from the same endpoint.
 */
public class MySubscribeCourseListFragment extends BaseCoursePageListFragment {

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int page) {
        return LiveApi.getUserSubscribedCoursesListAsync(page);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int page) {
        return LiveApi.getUserSubscribedCoursesListAsync(page);
    }
}
