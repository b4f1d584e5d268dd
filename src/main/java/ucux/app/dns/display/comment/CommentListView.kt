/*
 * Declares the callbacks a comment-list screen gets: loading of comment display lists, main-topic
 * refresh, toast messages, and comment send or delete success.
 */
package ucux.app.dns.display.comment

import ucux.app.dns.base.RefreshLoadView
import ucux.frame.activity.base.BaseView
import ucux.impl.TopicCommentDisplay
import ucux.impl.TopicDisplay

interface CommentListView : RefreshLoadView<List<TopicCommentDisplay>>, BaseView {

    fun onRefreshMainTopic(data: TopicDisplay?)

    fun toastMsg(msg: String)

    fun onCommentSendSuccess(data: TopicCommentDisplay)

    fun onCommentDeleteSuccess(data: TopicCommentDisplay)

}
