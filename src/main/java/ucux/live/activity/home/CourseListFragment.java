/*
 * Paged course list for one tag. newInstance stores the converted CourseTag in the arguments,
 * onCreate reads it back, and both refresh requests fetch that tag's courses. The page index comes
 * from BaseCoursePageListFragment, so pull-down and pull-up differ only in which page they
 * request.
 */
package ucux.live.activity.home;

import android.os.Bundle;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;
import ucux.pb.PageViewModel;

/**
 * 某一分类的课程列表
 */
public class CourseListFragment extends BaseCoursePageListFragment {


    /**
     * Set in onCreate from the arguments; it is null if the fragment was created without
     * newInstance, and both request methods read its TagID.
     */
    protected CourseTag mCourseTag;

    /**
     * Stores the tag as a Serializable CourseTag under "extra_data", the same key onCreate reads.
     */
    public static CourseListFragment newInstance(ICourseTag tag){
        CourseTag cTag
                = CourseTagBiz.toCourseTag(tag);
        CourseListFragment
                fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data", cTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCourseTag = (CourseTag) getArguments().getSerializable("extra_data");
        }
    }


    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int nextPageIndex) {
        // Uses the tag's TagID with the page index supplied by the base class.
        return LiveApi.getCourseListByTagIdAsync(mCourseTag.TagID, nextPageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int nextPageIndex) {
        return LiveApi.getCourseListByTagIdAsync(mCourseTag.TagID, nextPageIndex);
    }
}
