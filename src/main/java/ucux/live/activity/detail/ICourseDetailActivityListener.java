/*
 * Contract between the course detail host activity and its fragments: it gives read access to the
 * course, its sections and detail data, comment-count updates, and the play permission check.
 * onPlayCourseCheck reports a play descriptor on success or a message string on failure.
 */
package ucux.live.activity.detail;

import java.util.List;

import rx.functions.Action1;

import ucux.live.bean.Course;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseSection;
import ucux.live.bean.CourseSectionPlay;

public interface ICourseDetailActivityListener extends ICourseSectionSwitchListener {
    Course getCourse();
    long getCourseId();
    long getCurrentSectionId();
    CourseSection getCurrentSection();
    List<CourseSection> getCourseSectionList();
    CourseDetail getCourseDetailData();
    void addOneCourseComment();
    void removeCourseComment(int position);
    /**
     * Callers pass a success action that receives the section's play data and a failure action
     * that receives a displayable message.
     */
    void onPlayCourseCheck(Action1<CourseSectionPlay> rightAction, Action1<String> wrongAction);
}
