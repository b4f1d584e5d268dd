/*
 * Callbacks that a comment list host gives its adapter and rows: whether delete is shown, delete
 * and comment taps, and the list's sort order.
 */
package ucux.app.dns.base.comment

import ucux.app.dns.base.topic.TopicAdapterItemContext
import ucux.impl.TopicCommentDisplay
import java.util.Comparator

interface TopicCommentContext : TopicAdapterItemContext {
    fun isShowAdapterDelete(data: TopicCommentDisplay): Boolean

    fun onAdapterDeleteClick(data: TopicCommentDisplay)

    fun onAdapterCommentClick(data: TopicCommentDisplay)

    val comparator: Comparator<in TopicCommentDisplay>

}
