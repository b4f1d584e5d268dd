/*
 * One user's rating of a course: score, text, time and the rater's name and picture.
 */
package ucux.live.bean;

import java.util.Date;

/**
 * 课程评分信息
 */
public class CourseScore {
    public long UID;
    public float Score;
    public String Desc;
    public Date Date;
    public String Name;
    public String Pic;
}
