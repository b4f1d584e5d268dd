/*
 * Details of one preview package: ID, name, subject and grade by ID and name, remark, item count
 * and update date.
 */
package ucux.entity.sws.pre;

import java.util.Date;

public class PrePkgDetl {
    public long PrePkgID;
    public String PrePkgName;
    public long SubjectID;
    public String SubjectName;
    public long PopGradeID;
    public String PopGradeName;
    public String Remark;
    public int ItemCnt;
    public Date Date;//最后更新时间
}
