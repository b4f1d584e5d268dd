/*
 * Pairs a project package item ID with the student's QueCommitStatus result.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgQueStudentFeedback {
    public long ProjPkgItemID;
    @QueCommitStatus
    public int ST;//提交状态,0:未做,1:正确,-1:错误
}
