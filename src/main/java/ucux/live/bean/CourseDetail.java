/*
 * Response wrapper pairing one full Course with a list of related course summaries.
 */
package ucux.live.bean;

import java.util.List;

/**
 * 课程详情
 */
public class CourseDetail {
    public Course Course;
    public List<CourseDisplay> RelatedCourses;
}
