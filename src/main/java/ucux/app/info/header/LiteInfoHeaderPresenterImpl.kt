/*
 * Fills the header view for one group id. init runs six steps in a fixed order, and only the
 * comment step and the draft step do anything in this class. Each of those two chooses between a
 * render call and a hide call on the view.
 */
package ucux.app.info.header

import ucux.app.biz.DraftBoxBiz
import ucux.entity.push.msg.InfoCommPushMsg
import ucux.frame.biz.PushMsgBiz

open class LiteInfoHeaderPresenterImpl(open val view: LiteInfoHeaderView) : InfoHeaderPresenter {

    override fun init(gid: Long) {
        initHeaderCommentView(gid)
        initHeaderDraftViews(gid)
        initHeaderGroupCardInfo(gid)
        initHeaderNewAlbumMsgView(gid)
        initHeaderNewFileMsgView(gid)
        initHeaderSubAppView(gid)
    }

    override fun initHeaderCommentView(gid: Long){
        val objs = PushMsgBiz.getInfoSendingCommentPushMsg(gid)
        // A null or empty result hides the row. Otherwise the text names only the first sender and
        // the count is passed separately, e.g. three messages give "<name> 等给你留言了。" with size 3.
        if (objs == null || objs.size <= 0) {
            view.hideHeaderCommentView()
        } else {
            val size = objs.size
            if (size == 1) {
                view.renderHeaderCommentView(objs[0].name + " 给你留言了。", size)
            } else {
                view.renderHeaderCommentView(objs[0].name + " 等给你留言了。", size)
            }
        }
    }

    override fun initHeaderDraftViews(gid: Long) {
        val hasDraft = DraftBoxBiz.hasInfoDraft(gid)
        if (hasDraft) {
            view.renderFailedMsgView("您有未发送成功的信息（点击可查看）")
        } else {
            view.hideFailedMsgView()
        }

    }

    /**
     * Empty here; because they are override members of an open class, these four steps can still
     * be filled in by a subclass.
     */
    override fun initHeaderGroupCardInfo(gid: Long) {
    }

    override fun initHeaderNewAlbumMsgView(gid: Long) {
    }

    override fun initHeaderNewFileMsgView(gid: Long) {
    }

    override fun initHeaderSubAppView(gid: Long) {
    }


}
