/*
 * Chooses which SubTopicPresenter subclass serves a sub-topic list from an integer sort type: 1
 * normal, 2 reverse, 3 floor host.
 */
package ucux.app.sns.fblog.topicdisplay.detail.presenter

import kotlin.jvm.JvmStatic

import ucux.app.dns.base.topic.TopicDisplayView

object SubTopicPresenterFactory {

    /**
     * 根据排序类型创建对应的跟帖Presenter，未知类型按正序处理
     */
    @JvmStatic
    internal fun create(type: Int, view: TopicDisplayView): SubTopicPresenter {
        when (type) {
            1 -> return SubTopicNormalPresenter(view)
            2 -> return SubTopicReversePresenter(view)
            3 -> return SubTopicFloorHostPresenter(view)
            else -> return SubTopicNormalPresenter(view)
        }
    }
}
