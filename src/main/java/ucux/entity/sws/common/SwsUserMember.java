/*
 * Describes one user's membership in a class group, with subject, grade, phase and class labels;
 * isTeacher reports whether MTypeID equals 11.
 */
package ucux.entity.sws.common;

import com.alibaba.fastjson.annotation.JSONField;

public class SwsUserMember {
    public long UMID; //教师是教师索引，学生是学生索引
    public long GID;  //班级ID
    public long SubjectID;//学科ID
    public String SubjectName;//学科名称
    public long PopGradeID;//适用年级ID
    public String PopGradeName;//适用年级名称
    public long PhaseID;//学段ID
    public String UName;//成员名
    public String GName;//组名
    public long SchClassID;//班级ID
    public String SchClassName;//班级名称
    public String IsCurr;
    public int MTypeID;//用户类型标识,11:教师

    /**
     * Excluded from fastjson serialization and deserialization, so the derived flag never shows up
     * as a JSON property.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean isTeacher() {
        return MTypeID == 11;
    }
}
