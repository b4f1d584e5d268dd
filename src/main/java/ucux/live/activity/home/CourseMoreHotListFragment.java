/*
 * Paged list of hot courses used by CourseMoreHotActivity. Pull-down and pull-up refresh both call
 * the more-hot-courses endpoint with the page index that BaseCoursePageListFragment supplies. The
 * request is the same in both directions; only the page index differs.
 */
package ucux.live.activity.home;

import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * 更多热播课程列表
 */
public class CourseMoreHotListFragment extends BaseCoursePageListFragment implements
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int nextPageIndex) {
        // The page index comes from the base class; this method only builds the request for that
        // page.
        return LiveApi.getMoreHotCourseListAsync(nextPageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int nextPageIndex) {
        return LiveApi.getMoreHotCourseListAsync(nextPageIndex);
    }

}
