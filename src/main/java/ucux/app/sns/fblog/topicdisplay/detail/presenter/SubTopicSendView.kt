/*
 * View callbacks for sending a sub-topic, adding a success notification to BaseView.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import ucux.frame.activity.base.BaseView
import ucux.model.sns.TopicDisplay

/**
 * 跟帖发布View
 */
interface SubTopicSendView : BaseView {

    fun onSubTopicSendSuccess(topic: TopicDisplay?)

}
