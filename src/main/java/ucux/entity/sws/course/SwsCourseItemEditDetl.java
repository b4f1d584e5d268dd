/*
 * Gathers one course item's details: its owning course and chapter by ID and name, its title,
 * description, picture, grade and subject IDs, date and knowledge points.
 */
package ucux.entity.sws.course;

import java.util.Date;
import java.util.List;

import ucux.entity.sws.common.Knowledge;

public class SwsCourseItemEditDetl {
    public long CourseItemID;
    public long CourseID;
    public long ChapterID;
    public String ChapterName;
    public String CourseName;
    public String Title;//标题名称
    public String Desc;//描述
    public String Pic;//贴图
    public long PopGradeID;
    public long SubjectID;
    public Date Date;
    public List<Knowledge> Knowledges;
}
