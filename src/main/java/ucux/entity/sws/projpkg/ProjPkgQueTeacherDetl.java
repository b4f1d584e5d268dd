/*
 * Teacher view of a package question, adding its correct rate and submitter count.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgQueTeacherDetl extends ProjPkgQueBaseDetl {
    public double CorrectRate;//题目正确率
    public int CommitCnt;//提交题目总人数
}
