/*
 * What a student submits for a package item: the item ID and text feedback.
 */
package ucux.entity.sws.projpkg;

public class ProjPkgQueStudentCommit {
    public long ProjPkgItemID;//项目包项的ID
    public String FeedbackContent;//文字反馈内容
}
