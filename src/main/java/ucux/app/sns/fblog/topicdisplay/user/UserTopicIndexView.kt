/*
 * The view contract used by the presenter: refresh and load-more rendering, error display, and the
 * adapter context for list items.
 */
package ucux.app.sns.fblog.topicdisplay.user

import ucux.mdl.common.widget.refresh.RefreshLoadMoreView
import ucux.model.sns.fblog.TopicWithRoomDisplay

interface UserTopicIndexView : RefreshLoadMoreView, UserTopicIndexAdapterContext {
    fun renderRefreshResult(datas: List<TopicWithRoomDisplay>?)
    fun renderLoadResult(datas: List<TopicWithRoomDisplay>?)
    fun showRequestError(e: Throwable?)
}
