/*
 * Extends the main topic display view with callbacks for a topic's gag-state change and for
 * refreshed room data.
 */
package ucux.app.sns.fblog.topicdisplay

import ucux.app.dns.base.topic.MainTopicDisplayView
import ucux.entity.session.blog.Room
import ucux.model.sns.TopicDisplay

interface HomeTopicView:MainTopicDisplayView{

    fun onGagStateChanged(data:TopicDisplay)
    //提供给Header或者是需要显示room数据信息的View
    fun refreshViewValuesByRoomDataRefresh(room: Room)

}
