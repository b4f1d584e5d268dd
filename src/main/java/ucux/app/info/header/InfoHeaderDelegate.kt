/*
 * Builds the header shown above a group's chat tab. At construction it picks a lite or full view
 * and presenter based on the group's stored session type. It then reacts to header clicks, and to
 * info-sending events from the event bus, by updating the send-state, failed-message and comment
 * areas of that view.
 */
package ucux.app.info.header

import android.app.Activity

import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

import ucux.core.app.CoreApp
import ucux.app.biz.ContactsBiz
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.common.UserCommentListActivity
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.Info
import ucux.enums.SDType
import ucux.frame.biz.PushMsgBiz
import ucux.frame.db.DaoMaster

/**
 * 聊天group tab 栏 header delegate
 */
class InfoHeaderDelegate(ctx: Activity,
                         gid: Long) : BaseHeaderDelegate(ctx, gid) {
    private val headerView: LiteInfoHeaderViewImpl
    private val mPresenter: InfoHeaderPresenter


    init {
        // Looks up the stored AppSD for this gid; a missing record takes the full-header branch,
        // as does any type other than ScienceGroup.
        val sd: AppSD? = DaoMaster.appSdDao.queryAppSdByGid(gid)

        if (sd != null && sd.sdType == SDType.ScienceGroup.value) {
            //科研小组使用精简版 header
            headerView = LiteInfoHeaderViewImpl(ctx, this)
            mPresenter = LiteInfoHeaderPresenterImpl(headerView)
        } else {
            headerView = InfoHeaderViewImpl(ctx, ContactsBiz.isGroupManager(gid), this)
            // The cast holds because headerView was just built as InfoHeaderViewImpl, and the
            // field's declared type does not expose the InfoHeaderView methods the full presenter
            // calls.
            mPresenter = InfoHeaderPresenterImpl(headerView as InfoHeaderView)
        }

    }

    override fun getHeaderView(): LiteInfoHeaderViewImpl = headerView

    override fun getMPresenter(): InfoHeaderPresenter = mPresenter

    override fun onHeaderFailedMsgClick() {
        IntentUtil.runDraftBoxActivity(ctx, 1)
        // The failed-message bar is hidden 300 ms after the draft box activity is started, not at
        // once.
        CoreApp.instance().getHandler().postDelayed({ headerView.hideFailedMsgView() }, 300)
    }

    override fun onHeaderNewCommentClick() {
        val intent = UserCommentListActivity.newIntentGid(gid)
        ctx.startActivity(intent)
        // After 300 ms the comment bar is hidden and the group's sending-comment state is set to
        // success through PushMsgBiz; any error there is only printed.
        CoreApp.instance().getHandler().postDelayed({
            try {
                headerView.hideHeaderCommentView()
                PushMsgBiz.setInfoSendingCommentSuccess(gid)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }, 300)
    }

    /**
     * Every subscriber with this tag gets each Info event, so each handler drops events whose gid
     * is not this header's group.
     */
    @Subscriber(tag = "INFO_SEND_SUCCESS")
    private fun onInfoSendSuccess(info: Info) {
        try {
            if (info.gid != gid) {
                return
            }
            headerView.renderHeaderSendStateView("消息发送成功")
            // Only the success text clears itself, after 1500 ms; the sending and failure texts
            // stay until another state text replaces them.
            CoreApp.instance().getHandler().postDelayed({
                headerView.hideHeaderSendStateView()
            }, 1500)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread; the shown text ends with the Info's sendErrorMsg after the
     * draft-box note.
     */
    @Subscriber(tag = "INFOSEND__FAILED", mode = ThreadMode.MAIN)
    private fun onInfoSendFailed(info: Info) {
        try {
            if (info.gid != gid) {
                return
            }
            headerView.renderHeaderSendStateView("信息发送失败(已存入草稿箱):${info.sendErrorMsg}")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @Subscriber(tag = "INFO_SENDING")
    private fun onInfoSending(info: Info) {
        try {
            if (info.gid != gid) {
                return
            }
            headerView.renderHeaderSendStateView("正在发送信息...")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
