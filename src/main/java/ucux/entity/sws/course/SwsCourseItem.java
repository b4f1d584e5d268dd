/*
 * One course item, linking a resource ID with a title, picture and date.
 */
package ucux.entity.sws.course;

import java.util.Date;

public class SwsCourseItem {
    public long CourseItemID;//课程项ID
    public long ResID;//资源ID
    public String Title;
    public String Pic;
    public Date Date;
}
