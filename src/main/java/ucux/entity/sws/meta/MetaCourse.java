/*
 * Summary of one MetaCourse: ID, name, picture, last-update date, and published and online flags.
 */
package ucux.entity.sws.meta;

import java.util.Date;

public class MetaCourse {
    public long MetaCourseID;
    public String MetaCourseName;
    public String Pic;
    public Date Date; //最后更新时间
    public boolean IsPub;
    public boolean IsOnline;
}
