/*
 * Lecturer detail payload: the lecturer and the courses they teach.
 */
package ucux.live.bean;

import java.util.List;

/**
 * 讲师详情
 */
public class LecturerDetail {
    public Lecturer Lecturer;
    public List<CourseDisplay> LecturerCourses;
}
