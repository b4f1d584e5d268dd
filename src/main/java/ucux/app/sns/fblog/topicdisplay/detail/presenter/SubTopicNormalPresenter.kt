/*
 * Supplies the default, normal-order sub-topic list on top of SubTopicPresenter, fetching pages
 * through FBlogApi.getSubTopics and keeping both new posts and sorting in ascending floor order.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import halo.common.android.adapter.QuickRecycleAdapter

import rx.Observable

import ucux.app.dns.base.topic.TopicDisplayView
import ucux.frame.api.FBlogApi
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.Topic

class SubTopicNormalPresenter(view: TopicDisplayView) : SubTopicPresenter(view) {
    override fun addNewSubTopic(adapter: QuickRecycleAdapter<TopicDisplay, *>, data: TopicDisplay) {
        adapter.add(data)
    }

    override fun createRefreshRequest(roomID: Long, topicID: Long): Observable<List<Topic>> {
        // Refresh passes 0 as minID, whereas execLoadMore forwards the caller's minID.
        return FBlogApi.getSubTopics(roomID, topicID, 0)
    }

    override fun createLoadRequest(roomID: Long, topicID: Long, minID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopics(roomID, topicID, minID)
    }

    /**
     * Floors 5 and 2 give 5 − 2 = 3, so floor 2 comes first.
     */
    override val comparator: Comparator<in TopicDisplay> = Comparator<TopicDisplay> { lhs, rhs -> lhs.floorNo - rhs.floorNo }

}
