/*
 * Bundles a student's question list for one project package with its name, date, correct rate and
 * count.
 */
package ucux.entity.sws.projpkg;

import java.util.Date;
import java.util.List;

public class ProjPkgStuQueUnion {

    public String ProjPkgName;//项目包名称
    public Date Date;

    public double CorrectRate;//题目正确率
    public int QuestionCnt;//题目数量

    public List<ProjPkgStuQue> QuestionList;
}
