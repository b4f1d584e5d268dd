/*
 * Summarizes one course: its ID, title, description, optional picture, grade and subject by ID and
 * name, a date, and its item count.
 */
package ucux.entity.sws.course;

import java.util.Date;

public class SwsCourse {
    public long CourseID;//课程id
    public String Title;
    public String Desc;//描述
    public String Pic;//pic显示地址,空或null表示没有pic
    public String PopGradeName;//适用年级名称
    public long PopGradeID;//适用年级id
    public long SubjectID;
    public String SubjectName;
    public Date Date;
    public int ItemCnt;//课程下课程项数量
}
