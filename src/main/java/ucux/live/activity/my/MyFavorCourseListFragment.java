/*
 * Supplies the paged favorite-course request to the base course list fragment. Pull-down and
 * pull-up refresh issue the same call, passing through the page index they are given.
 */
package ucux.live.activity.my;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

public class MyFavorCourseListFragment extends BaseCoursePageListFragment {

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getUserFavCoursesListAsync(pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int pageIndex) {
        return LiveApi.getUserFavCoursesListAsync(pageIndex);
    }

}
