/*
 * Shows one reply of a forum post under its parent post, with previous and next buttons to step
 * through the replies. The arguments come in one of two forms: the parent Forum as JSON plus a
 * reply id, or a single action string from GtaSchema that carries both ids. initData decodes them
 * and builds the presenter, which then drives the ForumReplyDetailView render methods. The parent
 * area and the reply area each have their own MultiStateView, so loading and error states for the
 * two are shown apart.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.common.util.format
import halo.common.util.orDefaultIfNullOrEmpty

import ucux.app.App
import ucux.app.R
import ucux.app.dns.base.topic.ListContentView
import ucux.core.friendlyMessage
import halo.android.pig.app.FragmentContainerActivity
import ucux.frame.activity.base.impl.UxFragment
import ucux.core.app.TryUI
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.ygxy.GtaSchema
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell

class ForumReplyDetailFragment : UxFragment(), ForumReplyDetailView {
    companion object {

        /**
         * These two values are stored under "extra_type" and choose which decoding branch initData
         * takes.
         */
        private val DATA_TYPE_PARENT_ID = 0
        private val DATA_TYPE_PARENT_DATA = 1

        @JvmStatic
        fun newArgs(parentId: Long, rid: Long): Bundle {
            // In the id-only form, both ids travel inside one action string in "extra_data", and
            // initData parses that string back as a Uri.
            val action = GtaSchema.genForumReplyDetailAction(parentId, rid)
            val arg = Bundle()
            arg.putInt("extra_type", DATA_TYPE_PARENT_ID)
            arg.putString("extra_data", action)
            return arg
        }

        @JvmStatic
        fun newArgs(parent: Forum, rid: Long): Bundle {
            val arg = Bundle()
            arg.putInt("extra_type", DATA_TYPE_PARENT_DATA)
            // The parent is serialized whole so that initData can render its header at once,
            // before any request runs; the reply id goes separately in "extra_data2".
            arg.putString("extra_data", parent.toJson())
            arg.putLong("extra_data2", rid)
            return arg
        }

        @JvmStatic
        fun newIntent(ctx: Context, parent: Forum, rid: Long): Intent {
            return FragmentContainerActivity.newIntent(ctx, ForumReplyDetailFragment::class.java, newArgs(parent, rid))
        }

        @JvmStatic
        fun newIntent(ctx: Context, parentId: Long, rid: Long): Intent {
            return FragmentContainerActivity.newIntent(ctx, ForumReplyDetailFragment::class.java, newArgs(parentId, rid))
        }
    }

    private lateinit var mPresenter: ForumReplyDetailPresenter
    private lateinit var mWrapperHolder: ForumReplyHeaderVH2

    private lateinit var mParentStateView: MultiStateView
    private lateinit var mChildStateView: MultiStateView

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ygxy_forum_reply_detail_fragment, container, false)
    }

    override fun initViews(view: View) {
        view.findViewById<View>(R.id.fake_status_bar)?.setBackgroundResource(easy.R.color.white)
        view.findViewById<View>(ucux.bl.R.id.navBar)?.setBackgroundResource(easy.R.color.white)
        view.findViewById<View>(ucux.bl.R.id.navBack)?.setOnClickListener {
            TryUI { this.activity?.finish() }
        }
        mParentStateView = view.findViewById<MultiStateView>(R.id.parentMultiStateView)
        mChildStateView = view.findViewById<MultiStateView>(R.id.childMultiStateView)


        // The header holder binds the parent post from views found in the fragment's whole layout.
        mWrapperHolder = ForumReplyHeaderVH2(view)

        // Both buttons share onViewClick, which tells them apart by view id.
        view.findViewById<View>(com.coinsight.hxw.R.id.previousBtn).setOnClickListener(this::onViewClick)
        view.findViewById<View>(com.coinsight.hxw.R.id.nextBtn).setOnClickListener(this::onViewClick)

        // initData must run before the delayed task is posted, because it assigns the lateinit
        // mPresenter that the task reads 100 ms later.
        initData()

        // the initial request is started after a short delay; failures here are ignored
        App.instance().getHandler().postDelayed({
            try {
                addSubscription(mPresenter.execInitRequest())
            } catch (e: Throwable) {
            }

        }, 100)
    }

    private fun onViewClick(v: View) {
        TryUI {
            when (v.id) {
                com.coinsight.hxw.R.id.nextBtn -> mPresenter.getNextReply()
                com.coinsight.hxw.R.id.previousBtn -> mPresenter.getPreviousReply()
            }
        }
    }

    private fun initData() {
        // The `!!` throws if the fragment was created without arguments, for example by not using
        // newArgs.
        val arguments = arguments!!
        if (DATA_TYPE_PARENT_DATA == arguments.getInt("extra_type")) {
            // A JSON string that does not convert to a Forum throws here because of `!!`.
            val forum = arguments.getString("extra_data").toObject<Forum>()!!
            // Only this branch has the parent data up front. In the id branch, the header stays
            // empty until renderInitTargetForum is called.
            renderInitTargetForum(forum)
            // getLong returns 0 if "extra_data2" is absent.
            val replyId = arguments.getLong("extra_data2")
            mPresenter = ForumReplyDetailPresenter(forum, replyId, this)
        } else {
            val uri = Uri.parse(arguments.getString("extra_data"))
            val parentId = GtaSchema.fetchForumReplyDetailId(uri)
            val replyId = GtaSchema.fetchForumReplyDetailRid(uri)
            mPresenter = ForumReplyDetailPresenter(parentId, replyId, this)
        }
    }

    override fun renderInitTargetForum(data: Forum) {
        mWrapperHolder.bindData(ForumVMShell(data))
    }

    override fun renderInitRequestLoading() {
        mParentStateView.showMultiStateLoading()
    }

    override fun renderStopInitRequestLoading() {
        mParentStateView.hideMultiState()
    }

    override fun renderInitRequestError(e: Throwable?) {
        // Tapping the error text retries the same initial request and registers a new
        // subscription. If e is null, the message ends with the text "null".
        mParentStateView.showMultiStateText("获取数据失败,点击重新加载\n${e?.friendlyMessage}") {
            addSubscription(mPresenter.execInitRequest())
        }
    }

    override fun renderReplyLoading() {
        mChildStateView.showMultiStateLoading()
    }

    /**
     * hasPrev and hasNext map directly to button visibility. For example, the first reply with
     * later ones gives hasPrev=false and hasNext=true, so only the next button is shown.
     */
    override fun renderReplyForum(data: Forum, hasPrev: Boolean, hasNext: Boolean) {
        mChildStateView.hideMultiState()
        // Visibility is set back to visible here because renderReplyForumError hides the list.
        view?.findViewById<ListContentView>(R.id.replyListContentView)?.visibility = View.VISIBLE
        view?.findViewById<ListContentView>(R.id.replyListContentView)?.bindDataFullValue(ForumVMShell.getRealContent(data))
        view?.findViewById<TextView>(R.id.replyCreateDateText)?.apply {
            // A reply without a date hides the date line instead of showing empty text.
            if (null == data.Date) {
                this.visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE
                this.text = "创建于${data.Date.format("yyyy-MM-dd HH:mm")}"
            }
        }
        view?.findViewById<TextView>(R.id.replyViewCountText)?.apply {
            this.text = "阅读 ${data.ReadCnt}"
        }
        view?.findViewById<Button>(R.id.previousBtn)?.apply {
            if (hasPrev) {
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }
        view?.findViewById<Button>(R.id.nextBtn)?.apply {
            if (hasNext) {
                this.visibility = View.VISIBLE
            } else {
                this.visibility = View.GONE
            }
        }
    }

    override fun renderReplyForumError(e: Throwable?) {
        view?.findViewById<ListContentView>(R.id.replyListContentView)?.visibility = View.GONE
        // If the error has no friendly message, or an empty one, the default text is shown. Unlike
        // the initial-request error, no retry action is attached here.
        mChildStateView.showMultiStateText(e.friendlyMessage.orDefaultIfNullOrEmpty("获取回复失败，请稍后重试..."))
    }

}
