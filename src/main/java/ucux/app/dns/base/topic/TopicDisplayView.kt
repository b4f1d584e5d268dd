/*
 * Defines what a topic screen must provide: refresh and load of TopicDataHolder, single-item
 * updates, toast messages and errors, and a callback when a topic is deleted.
 */
package ucux.app.dns.base.topic

import ucux.app.dns.base.RefreshLoadView
import ucux.frame.activity.base.BaseView
import ucux.model.sns.TopicDisplay

interface TopicDisplayView : BaseView, RefreshLoadView<TopicDataHolder> {

    fun updateAdapterItem(data: TopicDisplay?)

    fun toastMsg(msg: String)

    fun toastError(error: Throwable?)

    fun onTopicDelete(data: TopicDisplay)
}
