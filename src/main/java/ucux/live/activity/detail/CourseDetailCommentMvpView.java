/*
 * Callbacks a presenter uses to return course question-list pages, load failures and add or delete
 * outcomes to the screen; the refresh flag separates a full reload from an appended page.
 */
package ucux.live.activity.detail;

import java.util.List;

import ucux.frame.mvp.MvpView;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;

public interface CourseDetailCommentMvpView extends MvpView{

    void renderCommentList(boolean refresh, List<CourseComment> courseComments);

    void getCommentListFail(boolean refresh);

    void deleteReplySuccess(long commentId, long replyId);

    void deleteCommentSuccess(long commentId);

    void addCommentSuccess(CourseComment item);

    void addReplySuccess(long commId, CourseReply reply);
}
