/*
 * Shows the comments of one topic that is passed in as JSON, and wires pull-to-refresh, load-more,
 * sending and deleting to DnsCommentPresenter, whose results come back through CommentUIView. Each
 * presenter call returns a subscription that is handed to addSubscription. A send becomes a reply
 * only when the input box still holds a reply span that matches the chosen reply target. Deleting
 * the comment that is the current reply target clears both that target and the input.
 */
package ucux.app.dns.display.comment

import android.content.Context
import android.content.Intent
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.biz.ContactsBiz
import ucux.app.dns.base.comment.BaseTopicCommentListActivity
import ucux.app.dns.base.reply.ReplyBitmapSpan
import ucux.app.dns.base.topic.TopicDisplayMgr
import ucux.app.sns.blog.comment.CommentUIView
import ucux.core.mgr.buildAlert
import ucux.entity.content.InfoCmtContent
import ucux.entity.dns.CommentH5
import ucux.entity.dns.DnsTopic
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.impl.TopicCommentDisplay
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay

class DnsTopicCommentListActivity : BaseTopicCommentListActivity(), CommentUIView {

    companion object {
        fun newIntent(ctx: Context, data: DnsTopic): Intent {
            val intent = Intent(ctx, DnsTopicCommentListActivity::class.java)
            intent.putExtra("extra_data", toJson(data))
            return intent
        }
    }

    val mPresenter by lazy { DnsCommentPresenter(this) }
    /**
     * Fails with a null assertion if the intent lacks the topic JSON written by newIntent.
     */
    override val mParentTopic: DnsTopic by lazy { toObject(intent.getStringExtra("extra_data"), DnsTopic::class.java)!! }

    /**
     * Worked out once for the topic's group and then kept for the activity's lifetime.
     */
    val isAdmin by lazy {
        ContactsBiz.isGroupManager(mParentTopic.GID)

    }



    override fun onRefreshMainTopic(data: TopicDisplay?) {
        if (data != null) {
            // The refreshed topic is broadcast as an update event rather than rendered here.
            TopicDisplayMgr.postUpdateTopicEvent(data)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.refreshRequest(mParentTopic.ID))
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.loadRequest(mParentTopic.ID))
    }

    override fun isShowAdapterDelete(data: TopicCommentDisplay): Boolean {

        // Group managers may delete any comment, and other users only their own.
        if (isAdmin) return true
        return data.displayUid == AppDataCache.instance().uid

    }

    override fun onAdapterDeleteClick(data: TopicCommentDisplay) {

        try {
            // The delete request is sent only after the user confirms in the dialog.
            buildAlert(this@DnsTopicCommentListActivity, "确定删除该评论", null, Pair("删除") { dlg: SweetAlertDialog ->
                dlg.dismiss()
                deleteCommentImpl(data)

            }, null, false, false, true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ex.showExceptionMsg(this)
        }

    }

    fun deleteCommentImpl(data: TopicCommentDisplay) {
        addSubscription(mPresenter.delComment(mParentTopic.ID, data))
    }

    override fun onCommentDeleteSuccess(data: TopicCommentDisplay) {

        mAdapter.remove(data)
        notifySubTopicCmtCntChanged(-1, data)
        // Dropping a deleted reply target keeps the next send from replying to a comment that no
        // longer exists.
        if (mReplyTarget == data) {
            mQuickInputView.clearContent()
            mReplyTarget = null
        }

    }

    override fun toastMsg(msg: String) {
        toast(this@DnsTopicCommentListActivity, msg)
    }

    override fun onSendClick(content: String) {
        val cmtContent = InfoCmtContent()
        cmtContent.desc = content
        var comment: CommentH5? = null

        val inputTxc = mQuickInputView.inputEditText
        val editable = inputTxc.editableText
        if (editable != null && mReplyTarget != null) {
            val spans = editable.getSpans(0, content.length,
                    ReplyBitmapSpan::class.java)

            if (spans != null && spans.isNotEmpty()) {

                val extra = spans[0].extra
                // A reply is built only when the first reply span carries the current reply
                // target; otherwise comment stays null and a plain comment is sent.
                if (extra != null && extra is TopicCommentDisplay && mReplyTarget?.displayId == extra.displayId) {
                    comment=mPresenter.createComment(mParentTopic,toJson(cmtContent), 102, extra)
                }

            } else {
                comment= mPresenter.createComment(mParentTopic, toJson(cmtContent), 102)
            }

        }

        // This also covers the cases of no reply target, no editable text, or a span that does not
        // match.
        if (comment==null) {
            comment = mPresenter.createComment(mParentTopic, toJson(cmtContent), 102)
        }
        addSubscription(mPresenter.addComment(mParentTopic.ID, comment!!))

    }

    private fun notifySubTopicCmtCntChanged(changed: Int, comment: TopicCommentDisplay){
    }

    override fun onCommentSendSuccess(data: TopicCommentDisplay) {
        // The new comment is appended only once every page has loaded, so it is not placed ahead
        // of comments that are still to come.
        if (refreshLayout.isLoadmoreFinished) {
            mAdapter.add(data)
        }
        notifySubTopicCmtCntChanged(1, data)
        mQuickInputView.clearContent()
        toastMsg("发送成功")
        // Cleared after a successful send, so the next message is a plain comment unless a new
        // reply target is chosen.
        mReplyTarget = null

    }

}
