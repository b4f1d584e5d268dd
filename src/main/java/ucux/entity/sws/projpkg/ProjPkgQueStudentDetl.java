/*
 * Student view of a package question, adding the student's submission status and feedback.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgQueStudentDetl extends ProjPkgQueBaseDetl {
    @QueCommitStatus
    public int ST;//提交状态,0:未做,1:正确,-1:错误

    public String FeedbackContent; //文字反馈内容
}
