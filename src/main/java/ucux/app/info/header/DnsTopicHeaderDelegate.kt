/*
 * Header delegate for a group topic screen. It builds an InfoHeaderViewImpl with this delegate as
 * its click listener and puts a DnsTopicHeaderPresenterImpl over it. It also sets the navigation
 * title from the group's app record and handles new-comment clicks and sub-app unread events.
 */
package ucux.app.info.header

import android.app.Activity
import android.view.View
import android.widget.TextView
import halo.common.util.orDefaultIfNullOrEmpty
import org.simple.eventbus.Subscriber
import ucux.app.biz.ContactsBiz
import ucux.app.v4.activitys.common.UserCommentListActivity
import ucux.bl.R
import ucux.frame.biz.PushMsgBiz
import ucux.frame.db.DaoMaster

class DnsTopicHeaderDelegate(ctx: Activity, gid: Long) : BaseHeaderDelegate(ctx, gid) {

    /**
     * The manager flag for gid is read once, at construction.
     */
    private val headerView: InfoHeaderViewImpl = InfoHeaderViewImpl(ctx, ContactsBiz.isGroupManager(gid), this)
    private val mPresenter: DnsTopicHeaderPresenterImpl = DnsTopicHeaderPresenterImpl(headerView)

    init {
        val tv = ctx.findViewById<View>(R.id.navTitle) as? TextView
        if (tv != null) {
            // Falls back to the literal 圈子 when no record exists or its title is null or empty.
            tv.text = DaoMaster.appSdDao.queryAppSdByGid(gid)?.title.orDefaultIfNullOrEmpty("圈子")
        }
    }

    override fun getHeaderView() = headerView

    override fun onHeaderFailedMsgClick() {

    }

    override fun onHeaderNewCommentClick() {
        // Opens the topic comment list, then after 300 ms hides the comment banner and marks the
        // group's pending topic comments handled.
        ctx.startActivity(UserCommentListActivity.newIntentDnsTopic(gid))
        uiDelay {
            try {
                headerView.hideHeaderCommentView()
                PushMsgBiz.setGTopicSendingCommentSuccess(gid)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun getMPresenter() = mPresenter

    @Subscriber(tag = "EVENT_GTOPIC_SUBAPP_UNREAD_CHANGED")
    fun onSubAppUnreadChangedEvent(gid: Long?) {
        try {
            // Same null-and-group filter as the base handlers, but here the presenter is called
            // directly, not through invokeOnUiThreadSafely.
            if (this.gid != gid ?: return)
                return
            mPresenter.initHeaderSubAppView(gid)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
