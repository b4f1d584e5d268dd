/*
 * Callbacks a comment screen implements: inherited refresh/load callbacks for comment lists, plus
 * notices of a sent or deleted comment, a refreshed, possibly null topic, and toast text.
 */
package ucux.app.sns.blog.comment

import ucux.app.dns.base.RefreshLoadView
import ucux.frame.activity.base.BaseView
import ucux.impl.TopicCommentDisplay
import ucux.model.sns.TopicDisplay

interface CommentUIView : RefreshLoadView<List<TopicCommentDisplay>?>, BaseView {
    fun onCommentSendSuccess(data: TopicCommentDisplay)

    fun onCommentDeleteSuccess(data: TopicCommentDisplay)

    fun onRefreshMainTopic(data: TopicDisplay?)

    fun toastMsg(msg: String)
}
