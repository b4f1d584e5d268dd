/*
 * Topic-screen variant of the header presenter. It always hides the failed-message area, builds
 * the comment banner from pending topic comment push messages, and sets which sub-app entries show
 * a notification.
 */
package ucux.app.info.header

import halo.common.util.orDefault
import ucux.app.biz.SubAppBiz
import ucux.frame.biz.PushMsgBiz

class DnsTopicHeaderPresenterImpl(override val view: InfoHeaderView) : InfoHeaderPresenterImpl(view) {

    override fun initHeaderDraftViews(gid: Long) {
        view.hideFailedMsgView()
    }

    override fun initHeaderCommentView(gid: Long) {
        val msgs = PushMsgBiz.getGTopicSendingCommentPushMsg(gid)
        if (msgs.isNullOrEmpty()) {
            view.hideHeaderCommentView()
        } else {
            // Example: three messages whose first is from A give the 等 wording with A's name and
            // count 3; exactly one message gives the single wording.
            val count = msgs!!.size
            if (count == 1)
                view.renderHeaderCommentView("${msgs[0].CommUName} 给你留言了。", count)
            else
                view.renderHeaderCommentView("${msgs[0].CommUName} 等给你留言了。", count)
        }
    }

    override fun initHeaderSubAppView(gid: Long) {
        val apps = SubAppBiz.getGroupSubApps(gid)
        apps?.forEach {
            // Only entries whose action contains the info home path can get a notification, and
            // only while info comments or info items are pending; every other entry is cleared.
            if (it.action?.contains("://info/home?gid=").orDefault()) {
                it.hasNotify = PushMsgBiz.hasInfoSendingCommentPushMsg(gid) || PushMsgBiz.hasInfoSendingPushMsg(gid)
            } else it.hasNotify = false
        }
        // A null or empty list hides the sub-app row; otherwise the updated list is rendered.
        if (apps.isNullOrEmpty()) {
            view.hideHeadSubAppView(gid)
        } else {
            view.renderHeadSubAppView(apps!!, gid)
        }
    }
}
