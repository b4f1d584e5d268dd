/*
 * Lists the courses the user has played, using the shared course list fragment. Pull-down and
 * pull-up load through the same API call and differ only in the page number.
 */
package ucux.live.activity.my;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

public class MyPlayedCourseListFragment extends BaseCoursePageListFragment {

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int page) {
        return LiveApi.getUserPlayedCoursesListAsync(page);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int page) {
        return LiveApi.getUserPlayedCoursesListAsync(page);
    }
}
