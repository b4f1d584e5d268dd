/*
 * Supplies the floor-host variant of the sub-topic list: refresh and load-more both call
 * FBlogApi.getSubTopicsByHost, while paging, rendering and menus come from SubTopicPresenter.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import halo.common.android.adapter.QuickRecycleAdapter

import rx.Observable

import ucux.app.dns.base.topic.TopicDisplayView
import ucux.frame.api.FBlogApi
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.Topic

class SubTopicFloorHostPresenter(view: TopicDisplayView) : SubTopicPresenter(view) {
    override fun addNewSubTopic(adapter: QuickRecycleAdapter<TopicDisplay, *>, data: TopicDisplay) {
        // New sub-topics are appended at the end of the adapter.
        adapter.add(data)
    }

    override fun createRefreshRequest(roomID: Long, topicID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopicsByHost(roomID, topicID, 0)
    }

    override fun createLoadRequest(roomID: Long, topicID: Long, minID: Long): Observable<List<Topic>> {
        return FBlogApi.getSubTopicsByHost(roomID, topicID, minID)
    }

    /**
     * Sorts by ascending floorNo: floors 3 and 7 give 3 − 7 = −4, so floor 3 sorts first.
     */
    override val comparator: Comparator<in TopicDisplay> = Comparator<TopicDisplay> { lhs, rhs -> lhs.floorNo - rhs.floorNo }
}
