/*
 * Entry in a course timetable that pairs a section with its course; getCptSNO gives its SNO to
 * code that works through ISnoCpt.
 */
package ucux.live.bean;

import java.util.Date;

import ucux.mgr.cpt.ISnoCpt;

/**
 * 课程时间表
 */
public class CourseSectionSelect implements ISnoCpt {
    public long CourseID;
    public long SectionID;
    public String SectionTitle;
    public String CourseTitle;
    public String CoursePic;
    public Date Date;
    public int SectionST;
    public int CourseST;
    public int SNO;
    public long FollowCnt;
    @Override
    public int getCptSNO() {
        return SNO;
    }
}
