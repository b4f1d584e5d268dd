/*
 * Shows the comment list of one feed topic and lets the user send, reply to and delete comments.
 * The topic arrives as JSON in the launch intent and is kept both as the raw Topic and wrapped for
 * display. Refresh, paging, delete and send each pass a request to the presenter and register the
 * returned subscription. The presenter answers through the CommentUIView callbacks, which update
 * the adapter, the quick input box and the reply target. When a refreshed topic carries a
 * different comment count, the difference is broadcast before the stored topic is replaced.
 */
package ucux.app.sns.fblog.topicdisplay.comment

import android.content.Context
import android.content.Intent
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toJsonOrNull
import com.fenrovio.integration.converter.toObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.util.orDefault
import ucux.app.dns.base.comment.BaseTopicCommentListActivity
import ucux.app.dns.base.reply.ReplyBitmapSpan
import ucux.app.sns.blog.comment.CommentUIView
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.TopicEvent
import ucux.app.sns.fblog.topicdisplay.FblogTopicCommentCountState
import ucux.core.mgr.AlertBuilder
import ucux.entity.content.InfoCmtContent
import ucux.entity.session.Comment
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.impl.TopicCommentDisplay
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

/**
 * 全文评论列表
 */
class FblogCommentListActivity : BaseTopicCommentListActivity(), CommentUIView {

    companion object {

        @JvmStatic
        fun newIntent(ctx: Context, data: Topic): Intent {
            return Intent(ctx, FblogCommentListActivity::class.java).apply {
                // The "extra_data" key must match the one read back in initExtra.
                putExtra("extra_data", data.toJson())
            }
        }
    }

    //region 数据

    override lateinit var mParentTopic: TopicDisplay

    /**
     * The TopicID of this topic is sent with every presenter request, and updateExtraData always
     * replaces it together with mParentTopic.
     */
    private lateinit var mRealTopic: Topic

    /**
     * Computed once on first access, so later role changes are not seen; false when no room record
     * is found for the topic's RoomID.
     */
    val isAdmin by lazy {
        FblogBiz.queryRoomDB(mRealTopic.RoomID)?.run {
            isAdmin(AppDataCache.instance().getUID())[0]
        } ?: false
    }

    val mPresenter by lazy {
        FblogCommentPresenter(this)
    }

    //endregion

    override fun initExtra() {
        super.initExtra()
        // The !! throws if the extra is missing or cannot be parsed into a Topic.
        val topic = intent.getStringExtra("extra_data").toObject(Topic::class.java)
        updateExtraData(topic!!)
    }


    private fun updateExtraData(topic: Topic) {
        mRealTopic = topic
        mParentTopic = FblogTopicDisplay(topic)
    }

    override fun onRefreshMainTopic(data: TopicDisplay?) {

        data?.let {

            if (data is FblogTopicDisplay) {
                kotlin.runCatching {
                    val cmtCnt = data.data.CmtCnt
                    // Example: stored CmtCnt 5 and refreshed CmtCnt 7 give a diff of 2, which is
                    // broadcast; a diff of 0 sends nothing.
                    val diff = cmtCnt - mRealTopic.CmtCnt
                    if (diff != 0) {
                        TopicEvent.notifyTopicCommentCountChanged(
                                FblogTopicCommentCountState(
                                        data.data.PID,
                                        data.data.TopicID,
                                        diff
                                )
                        )
                    }

                    // Runs after the diff is taken, so the next refresh is compared against this
                    // count; any failure in the block is only printed, and the topic-changed
                    // notice below still goes out.
                    updateExtraData(data.data)
                }.onFailure {
                    it.printStackTrace()
                }
            }

            TopicEvent.notifyTopicChanged(data)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.execRefreshRequest(mRealTopic.TopicID))
    }


    /**
     * The id of the last loaded comment is the paging cursor; with an empty list the value comes
     * from orDefault.
     */
    private fun fetchLastCommentId(): Long {
        return mAdapter.getDataList().lastOrNull()?.displayId.orDefault()
    }

    override  fun onLoadmore(refreshlayout: RefreshLayout) {
        addSubscription(mPresenter.execLoadRequest(mRealTopic.TopicID, fetchLastCommentId()))
    }


    override fun isShowAdapterDelete(data: TopicCommentDisplay): Boolean {
        // The delete action is offered to room admins and to the comment's own author.
        return isAdmin || data.displayUid == AppDataCache.instance().getUID()
    }

    override fun onAdapterDeleteClick(data: TopicCommentDisplay) {
        try {
            AlertBuilder.buildAlert(this, "确定删除该评论", null,
                    Pair("删除") {
                        it.dismiss()
                        deleteCommentImpl(data)
                    }, null, false, false, true
            )
        }catch (ex:Exception){
            ex.printStackTrace()
            ex.showExceptionMsg(this)
        }
    }

    fun deleteCommentImpl(data: TopicCommentDisplay) {
        addSubscription(mPresenter.delComment(mRealTopic.TopicID, data))
    }

    override fun onCommentDeleteSuccess(data: TopicCommentDisplay) {
        mAdapter.remove(data)

        notifySubTopicCmtCntChanged(-1, data)

        // A deleted reply target would leave a draft aimed at a missing comment, so the input and
        // the target are both cleared.
        if (mReplyTarget == data) {
            mQuickInputView.clearContent()
            mReplyTarget = null
        }
    }


    override fun toastMsg(msg: String) {
        toast(this, msg)
    }

    override fun onSendClick(content: String) {
        val cmtContent = InfoCmtContent()
        cmtContent.desc = content

        var cmt: Comment? = null

        val edit = mQuickInputView.inputEditText
        val context = edit.editableText
        // A reply is built only when the input holds a ReplyBitmapSpan whose extra has the current
        // target's displayId; a non-matching span leaves cmt null, and the code below then sends a
        // plain comment.
        if (context != null && mReplyTarget != null) {
            val span = context.getSpans(0, content.length, ReplyBitmapSpan::class.java)
            if (span != null && span.isNotEmpty()) {
                val extra = span[0].extra
                if (extra is TopicCommentDisplay && mReplyTarget?.displayId == extra.displayId) {
                    cmt = FblogCommentPresenter.createComment(
                            mRealTopic,
                            extra,
                            cmtContent.toJsonOrNull() ?: "",
                            102
                    )
                }
            } else {
                cmt = FblogCommentPresenter.createComment(
                        mRealTopic,
                        cmtContent.toJson(),
                        102
                )
            }
        }

        if (cmt == null) {
            cmt = FblogCommentPresenter.createComment(
                    mRealTopic,
                    cmtContent.toJson(),
                    102
            )
        }

        addSubscription(mPresenter.addComment(mRealTopic.TopicID, cmt))
    }

    override fun onCommentSendSuccess(data: TopicCommentDisplay) {
        // The new comment is added to the adapter only when no more pages remain to load.
        if (refreshLayout.isLoadmoreFinished()) {
            mAdapter.add(data)
        }
        notifySubTopicCmtCntChanged(1, data)
        mQuickInputView.clearContent()
        toastMsg("发送成功")
        mReplyTarget = null
    }

    /**
     * Called with +1 after a send and with -1 after a delete.
     */
    private fun notifySubTopicCmtCntChanged(changed: Int, comment: TopicCommentDisplay) {

    }

}
