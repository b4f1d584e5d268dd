/*
 * Base screen for a refreshable topic list: subclasses supply extras, a presenter and click
 * handling, and this class builds the list with a header that holds the top-topic strip, plus an
 * empty view. Refresh results replace the whole list and rebind the top topics, while load results
 * append topics; both set the load-more state from hasMore. Item clicks arrive as views, are
 * mapped from wrapper positions back to adapter indices, and go to the abstract onItemClick and
 * onItemLongClick, which the top-topic strip also receives.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import halo.common.android.adapter.RecyclerAdapterWrapper

import ucux.app.dns.base.BaseRefreshListActivity
import ucux.app.sns.editor.common.TopTopicView
import ucux.app.sns.fblog.FblogUISupport
import ucux.app.sns.fblog.TopicEvent
import ucux.core.getFriendlyMessage
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.model.sns.TopicDisplay

abstract class BaseTopicListActivity : BaseRefreshListActivity<TopicDataHolder>(),
    TopicDisplayView, TopicAdapterParentContext {

    lateinit var adapterWrapper: RecyclerAdapterWrapper
    lateinit var topTopicView: TopTopicView
    lateinit var headerView: LinearLayout

    /**
     * Created on first access and open, so a subclass can replace it; onCreate reads it when
     * building the wrapper.
     */
    open val adapter: TopicDisplayAdapter by lazy {
        TopicDisplayAdapter.newMainListAdapter(this)
    }

    abstract val mPresenter: Any

    abstract fun initExtra()

    abstract fun onItemClick(data: TopicDisplay)

    abstract fun onItemLongClick(data: TopicDisplay)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup, including one from initExtra, is printed and passed to
        // AppUtil.onActivityLoadError instead of propagating.
        try {
            super.onCreate(savedInstanceState)
            // Runs after the base setup and before the header, adapter wrapper and first refresh,
            // so state it sets is in place for them.
            initExtra()

            topTopicView = TopTopicView(this)

            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            headerView = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = lp
                addView(topTopicView)
            }

            recyclerView.layoutManager = LinearLayoutManager(mActivity)
            // The wrapper, not adapter itself, is set on the RecyclerView, so RecyclerView
            // positions count the header row as well.
            adapterWrapper = RecyclerAdapterWrapper(adapter)
            adapterWrapper.addHeaderView(headerView)
                .setEmptyView(inflateEmptyView())
            recyclerView.adapter = adapterWrapper
            recyclerView.addItemDecoration(createItemDecoration())
            invokeRefresh(200)
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }

    }

    protected open fun createItemDecoration(): RecyclerView.ItemDecoration =
        FblogUISupport.createTopicItemDecoration(this)

    /**
     * 渲染刷新结果
     */
    override fun renderRefreshResult(data: TopicDataHolder?, hasMore: Boolean) {
        try {
            // With null data both calls receive null.
            adapter.replaceAll(data?.topics)
            renderTopTopics(data?.topTopics)
        } catch (ex: Exception) {
            ex.printStackTrace()
            showExceptionMsg(ex, this)
        }

        // Sits outside the try, so the load-more state is still updated when rendering throws.
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    /**
     * 渲染加载结果
     */
    override fun renderLoadResult(data: TopicDataHolder?, hasMore: Boolean) {
        try {
            data?.topics?.let { adapter.addAll(it) }
            // Inside the try, unlike in renderRefreshResult, so an exception from addAll skips the
            // load-more update.
            refreshLayout.setLoadmoreFinished(!hasMore)
        } catch (ex: Exception) {
            ex.printStackTrace()
            showExceptionMsg(ex, this)
        }
    }

    protected open fun renderTopTopics(topTopics: List<TopicDisplay>?) {
        topTopicView.bindData(topTopics, ::onItemClick, ::onItemLongClick)
    }

    override fun onAdapterItemClick(view: View?) {
        if (view != null) {
            val pos = recyclerView.getChildAdapterPosition(view)
            // Maps the wrapper position, which counts the header added in onCreate, back to an
            // index into adapter.
            val index = adapterWrapper.getFixedChildAdapterPosition(pos)
            onItemClick(adapter.getItem(index))
        }
    }

    override fun onAdapterItemLongClick(view: View?): Boolean {
        if (view != null) {
            val pos = recyclerView.getChildAdapterPosition(view)
            val index = adapterWrapper.getFixedChildAdapterPosition(pos)
            onItemLongClick(adapter.getItem(index))
        }
        // Reports the long click as consumed every time, even when view is null.
        return true
    }

    override fun toastError(e: Throwable?) {
        try {
            // A null friendly message becomes an empty-string toast.
            toast(this, getFriendlyMessage(e) ?: "")
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun toastMsg(msg: String) {
        try {
            toast(this, msg)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun onTopicDelete(data: TopicDisplay) {
        TopicEvent.notifyTopicDelete(data)
    }

    /**
     * Resolved on each read, returning mActivity.
     */
    override val ctx: Context get() = mActivity

}
