/*
 * These are the callbacks the presenter uses to return list pages, load failures and reply or
 * delete outcomes to the screen. The refresh flag tells whether a page replaces or extends the
 * list.
 */
package ucux.live.activity.home;

import java.util.List;

import ucux.frame.mvp.MvpView;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;

public interface CourseCmtManagerMvpView extends MvpView {
    void renderCommentList(boolean refresh, List<CourseComment> data);

    void getCommentListFail(boolean refresh);

    void deleteReplySuccess(long commentId, long replyId);

    void deleteCommentSuccess(long commentId);

    void addReplySuccess(long commentId, CourseReply reply);
}
