/*
 * Supplies the reverse-order sub-topic list. Pages come from FBlogApi.getSubTopicsByDesending, and
 * new posts and sorting both put the highest floor first.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import halo.common.android.adapter.QuickRecycleAdapter

import rx.Observable

import ucux.app.dns.base.topic.TopicDisplayView
import ucux.frame.api.FBlogApi
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.Topic

class SubTopicReversePresenter(view: TopicDisplayView) : SubTopicPresenter(view) {
    override fun addNewSubTopic(adapter: QuickRecycleAdapter<TopicDisplay, *>, data: TopicDisplay) {
        // Index 0 puts a newly sent sub-topic at the top, matching the descending order.
        adapter.add(data, 0)
    }

    override fun createRefreshRequest(roomID: Long, topicID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopicsByDesending(roomID, topicID, 0)
    }

    override fun createLoadRequest(roomID: Long, topicID: Long, minID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopicsByDesending(roomID, topicID, minID)
    }

    /**
     * The operands are reversed: floors 3 and 7 give 7 − 3 = 4, so floor 7 sorts first.
     */
    override val comparator: Comparator<in TopicDisplay> = Comparator<TopicDisplay> { lhs, rhs -> rhs.floorNo - lhs.floorNo }

}
