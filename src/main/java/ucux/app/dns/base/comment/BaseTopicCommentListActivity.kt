/*
 * Base screen that lists the comments under a parent topic and lets the user reply through a
 * quick-input bar. onCreate builds the layout: it stretches the refresh layout, appends the input
 * bar under the content root, attaches the send helper and connects the recycler to the lazily
 * built adapter, then starts a refresh. Refresh results replace the list and load-more results are
 * appended, and each sets whether more can be loaded. Tapping a comment sets mReplyTarget, and
 * tapping the topic clears it. Subclasses supply mParentTopic and onSendClick.
 */
package ucux.app.dns.base.comment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import halo.common.android.util.showSoftInput
import ucux.app.R
import ucux.app.dns.base.BaseRefreshListActivity
import ucux.app.dns.base.reply.ReplyTextSpan
import ucux.app.dns.base.topic.SubTopicItemDecoration
import ucux.app.dns.base.topic.TopicQuickSendHelper
import ucux.frame.app.showExceptionMsg
import ucux.frame.util.AppUtil
import ucux.frame.view.QuickInputLayout
import ucux.impl.TopicCommentDisplay
import ucux.model.sns.TopicDisplay
import java.util.Comparator

abstract class BaseTopicCommentListActivity : BaseRefreshListActivity<List<TopicCommentDisplay>?>(),
        TopicCommentContext {

    //region parentCtx impl
    override val ctx: Context
        get() = mActivity

    override fun onAdapterItemClick(view: View?) {
        //do nothing
    }

    /**
     * Returning true consumes the long click without any action.
     */
    override fun onAdapterItemLongClick(view: View?): Boolean {
        return true
    }

    override fun onAdapterCommentClick(data: TopicCommentDisplay) {
        // switching to another user's comment (or none selected yet) drops the current input
        if (mReplyTarget?.displayUid != data.displayUid) {
            mQuickInputView.clearContent()
            mReplyTarget = null
        }
        mReplyTarget = data
        mQuickInputView.inputEditText.run {
            // The reply prefix is rebuilt from the tapped comment and replaces the whole edit text
            // each time. A null display name becomes an empty name, and the cursor is placed at
            // the end so typing follows the prefix.
            val content = ReplyTextSpan.createReplySpannable(mActivity,data.displayUserName?:"",data)
            setText(content)
            setSelection(content.length)
        }
        mActivity.showSoftInput(mQuickInputView.inputEditText)
    }

    /**
     * Tapping the topic itself means replying to the topic. A pending comment reply target is
     * dropped together with its input, and otherwise the existing text is kept.
     */
    override fun onAdapterCommentClick(data: TopicDisplay) {
        try {
            if (mReplyTarget == null) {
                if (mQuickInputView.inputEditText.text.isEmpty()) {
                    mQuickInputView.inputEditText.setText("")
                }
            } else {
                mReplyTarget = null
                mQuickInputView.clearContent()
            }
            this.showSoftInput(mQuickInputView.inputEditText)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {

    }

    //endregion

    override val comparator: Comparator<in TopicCommentDisplay> by lazy {
        // The adapter re-sorts its list with this order after every change, so comparing is
        // delegated to TopicCommentComparator.
        Comparator<TopicCommentDisplay> { o1, o2 -> TopicCommentComparator.compare(o1, o2) }
    }

    /**
     * Runs inside onCreate right after super.onCreate and before any view is set up or mAdapter is
     * first read.
     */
    protected open fun initExtra() {

    }

    /**
     * A refresh swaps the whole list. When hasMore is false, load-more is marked finished.
     */
    override fun renderRefreshResult(data: List<TopicCommentDisplay>?, hasMore: Boolean) {
        try {
            mAdapter.replaceAll(data)
            refreshLayout.setLoadmoreFinished(!hasMore)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    /**
     * A null page appends nothing but still updates the load-more state.
     */
    override fun renderLoadResult(data: List<TopicCommentDisplay>?, hasMore: Boolean) {
        try {
            data?.let {
                mAdapter.addAll(it)
            }
            refreshLayout.setLoadmoreFinished(!hasMore)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    abstract val mParentTopic: TopicDisplay

    /**
     * This is built on first access, at the end of onCreate's setup, and it reads mParentTopic
     * then, so mParentTopic must already be usable.
     */
    open val mAdapter: TopicCommentAdapter by lazy {
        TopicCommentHeadAdapter.newAdapter(mParentTopic, this@BaseTopicCommentListActivity)
    }

    /**
     * When this is null, sending is aimed at the topic rather than at a comment.
     */
    var mReplyTarget: TopicCommentDisplay? = null

    lateinit var mAppBar: View
    lateinit var mQuickInputView: QuickInputLayout
    lateinit var mSendHelper: TopicQuickSendHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            initExtra()
            // Weight 1 with height 0 makes the list take the space the input bar leaves over in a
            // vertical LinearLayout. The cast requires a LinearLayout parent, otherwise the
            // exception goes to onActivityLoadError.
            refreshLayout.layoutParams = (refreshLayout.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1f
                height = 0
            }

            mAppBar = findViewById(ucux.bl.R.id.navBar)
            mQuickInputView = QuickInputLayout(this)
            findViewById<ViewGroup>(R.id.layout_content_root)
                    .addView(mQuickInputView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            mQuickInputView.inputEditText.run {
                movementMethod = LinkMovementMethod.getInstance()
            }
            mQuickInputView.findViewById<View>(R.id.img_btn).visibility = View.GONE
            // The send helper passes the entered text back through onSendClick.
            mSendHelper = TopicQuickSendHelper(this, null, null, ::onSendClick)
            mSendHelper.attachView(mQuickInputView)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.addItemDecoration(SubTopicItemDecoration(this))
            recyclerView.adapter = mAdapter

            // The first load starts only after all views and the adapter are wired.
            invokeRefresh(100)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    abstract fun onSendClick(content: String)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            // The send helper inspects every touch together with the app bar. When it claims the
            // touch, the event is turned into a cancel before normal dispatch.
            if (mSendHelper.dispatchTouchEvent(it, mAppBar)) {
                it.action = MotionEvent.ACTION_CANCEL //将影响往下传播
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
