/*
 * Shows the replies under one parent topic as a list with pull-to-refresh and load-more. In
 * onCreate the fragment reads the parent topic and a sort type from the arguments built by
 * newArgs, and the sort type picks a presenter from SubTopicPresenterFactory. The fragment passes
 * itself to that presenter as its view, and renderRefreshResult or renderLoadResult moves results
 * into a lazily built adapter that shows the parent topic as its head item. The fragment is on the
 * event bus from attach to detach, so update and delete events reach the adapter while it is
 * attached. Clicks go to the host activity through SubTopicDetailInteraction or open the comment
 * list screen.
 */
package ucux.app.sns.fblog.topicdisplay.detail

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.app.dns.base.BaseRefreshListFragment
import ucux.app.dns.base.topic.TopicAdapterParentContext
import ucux.app.dns.base.topic.TopicDataHolder
import ucux.app.dns.base.topic.TopicDisplayAdapter
import ucux.app.dns.base.topic.TopicDisplayHeadAdapter
import ucux.app.dns.base.topic.TopicDisplayView
import ucux.app.sns.fblog.TopicEvent
import ucux.app.sns.fblog.topicdisplay.FblogTopicCommentCountState
import ucux.app.sns.fblog.topicdisplay.comment.FblogCommentListActivity
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicFloorHostPresenter
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicPresenter
import ucux.app.sns.fblog.topicdisplay.detail.presenter.SubTopicPresenterFactory
import ucux.core.content.registerEventBus
import ucux.core.content.unregisterEventBus
import ucux.core.getFriendlyMessage
import ucux.frame.app.showExceptionMsg
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

class TopicDetailListFragment : BaseRefreshListFragment<TopicDataHolder>(),
        TopicAdapterParentContext, TopicDisplayView {

    /**
     * Set in initArguments, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mParentTopic: Topic
    /**
     * Used only to choose the presenter; a missing argument gives 1.
     */
    private var mSortType = 1

    /**
     * Non-null only while attached to a host that implements SubTopicDetailInteraction, so every
     * call on it uses ?.
     */
    private var mInteraction: SubTopicDetailInteraction? = null
    private lateinit var mPresenter: SubTopicPresenter

    /**
     * Computed on first use and then cached, which needs mPresenter and mParentTopic to be
     * initialised, so it must not be read before onCreate.
     */
    private val isRoomAdmin: Boolean by lazy {
        mPresenter.isRoomAdmin(mParentTopic.RoomID)
    }

    override val ctx: Context
        get() = context!!

    override val comparator: Comparator<in TopicDisplay>
        get() = mPresenter.comparator

    /**
     * A topic counts as a direct reply when it is in the same room and its pid equals the parent's
     * topic ID.
     */
    private fun isCurrentSubTopic(topic: Topic): Boolean {
        return topic.roomID == mParentTopic.roomID && topic.pid == mParentTopic.topicID
    }

    /**
     * Lazy because it needs mParentTopic, which only exists after onCreate; initViews triggers
     * creation.
     */
    val adapter: TopicDisplayHeadAdapter by lazy {
        TopicDisplayAdapter.newSubListAdapter(
                this, FblogTopicDisplay(mParentTopic))
    }

    // 列表最后一项的ID，作为加载更多的起点
    private val minIdOfMinDate: Long
        get() = adapter.datas?.lastOrNull()?.comparatorID.orDefault(0L)

    /**
     * Arguments must be read here, before initViews and onViewCreated touch the adapter and
     * presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is SubTopicDetailInteraction) {
            mInteraction = context
        }
        // Paired with unregisterEventBus in onDetach, so the @Subscriber handlers run only while
        // attached.
        registerEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
        unregisterEventBus(this)
    }

    private fun initArguments() {
        // The !! throws when the fragment was not built with newInstance or newArgs.
        mParentTopic = arguments?.getParcelable<Topic>("extra_data")!!
        // getInt already falls back to 1 for a missing key, and orDefault(1) covers a null
        // arguments bundle.
        mSortType = arguments?.getInt("extra_type", 1).orDefault(1)
        mPresenter = SubTopicPresenterFactory.create(mSortType, this)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(createItemDecoration())
        recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Starts the first load as soon as the view exists; a failure is only printed, leaving
            // the list empty.
            invokeRefresh()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // The divider height is 8dp, or orDefault's fallback when no activity is attached.
        return ItemDecorationLinearColor(activity?.dip(8f).orDefault(), resources.getColor(R.color.divider_gray_light))
    }

    public override fun onRefresh(refreshlayout: RefreshLayout) {
        subsDelegate.addSubscription(mPresenter.execRefresh(mParentTopic.RoomID, mParentTopic.TopicID))
    }

    public override fun onLoadmore(refreshlayout: RefreshLayout) {
        // Paging starts from the comparatorID of the last loaded item, which is 0 when the list is
        // empty.
        subsDelegate.addSubscription(mPresenter.execLoadMore(mParentTopic.RoomID, mParentTopic.TopicID, minIdOfMinDate))
    }

    override fun renderRefreshResult(data: TopicDataHolder?, hasMore: Boolean) {
        // ctx uses context!!, so it is read before the try block and a detached fragment fails
        // here, outside the catch.
        val currentCtx = ctx
        try {
            adapter.replaceAll(data?.topics)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(currentCtx)
        }
        // This runs even when replaceAll threw, so the no-more-data flag always follows hasMore.
        refreshLayout.setNoMoreData(!hasMore)
    }

    /**
     * Null topics add nothing, and setNoMoreData is inside the try block, so it is skipped when
     * addAll throws.
     */
    override fun renderLoadResult(data: TopicDataHolder?, hasMore: Boolean) {
        val currentCtx = ctx
        try {
            data?.topics?.also { adapter.addAll(it) }
            refreshLayout.setNoMoreData(!hasMore)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(currentCtx)
        }
    }

    /**
     * Receives posts tagged EVENT_TOPIC_UPDATE; a null payload is ignored.
     */
    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    override fun updateAdapterItem(topicDisplay: TopicDisplay?) {
        topicDisplay?.also {
            try {
                adapter.updateItem(it)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun toastError(e: Throwable?) {
        try {
            val msg = getFriendlyMessage(e) ?: ""
            activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun toastMsg(msg: String) {
        try {
            activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun updateMainTopic(topic: TopicDisplay) {
        try {
            adapter.updateMainTopic(topic)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun onSubTopicSendSuccess(topicDisplay: TopicDisplay) {
        // Returns early once the adapter holds 20 or more items, for example 20 gives an immediate
        // return. It also returns when an item with the same comparatorID is already shown, so the
        // same reply is not added twice.
        if (adapter.itemCount >= 20) return
        if (adapter.datas?.any { it.comparatorID == topicDisplay.comparatorID } == true) return
        // With the floor-host presenter, only replies whose uid matches the parent topic's UID are
        // inserted.
        if (mPresenter is SubTopicFloorHostPresenter) {
            if (topicDisplay.uid == mParentTopic.UID)
                mPresenter.addNewSubTopic(adapter, topicDisplay)
        } else {
            mPresenter.addNewSubTopic(adapter, topicDisplay)
        }
    }

    override fun onTopicDelete(data: TopicDisplay) {
        try {
            // Each notification has its own try block, so a failure in the delete broadcast does
            // not stop the count update.
            TopicEvent.notifyTopicDelete(data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        try {
            if (data is FblogTopicDisplay && isCurrentSubTopic(data.data)) {
                // The count drops by the reply itself plus its comments; for example, cmtCnt 3
                // gives del = -4.
                val del = -(data.data.cmtCnt + 1)
                // 通知评论回帖数
                TopicEvent.notifyTopicCommentCountChanged(
                        FblogTopicCommentCountState(data.data.PID, data.data.TopicID, del))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Receives posts tagged EVENT_TOPIC and removes the matching item from the adapter.
     */
    @Subscriber(tag = "EVENT_TOPIC")
    private fun onTopicDeleteImpl(topic: TopicDisplay) {
        try {
            adapter.removeItem(topic)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
        mPresenter.updateFavor(data, postUpdateItemEvent)
    }

    override fun onAdapterCommentClick(data: TopicDisplay) {
        val onError: (Throwable) -> Unit = CommentClickErrorHandler(ctx)
        try {
            // Only the head item carries the parent's TopicID as its comparatorID, so this branch
            // catches a click on the parent topic's comment button.
            if (data.comparatorID == mParentTopic.TopicID) {
                // 点击主回帖的评论按钮
                mInteraction?.onMainTopicCommentButtonClick()
            } else {
                onItemClick(data)
            }
        } catch (e: Throwable) {
            onError(e)
        }
    }

    override fun onAdapterItemClick(view: View?) {
        view?.also {
            // Maps the clicked row view to its adapter position to find the data item.
            onItemClick(adapter.getItem(recyclerView.getChildAdapterPosition(it)))
        }
    }

    override fun onAdapterItemLongClick(view: View?): Boolean {
        view?.also {
            onItemLongClick(adapter.getItem(recyclerView.getChildAdapterPosition(it)))
        }
        // The long click is reported as handled even when the view is null.
        return true
    }

    private fun onItemClick(data: TopicDisplay) {
        if (data is FblogTopicDisplay) {
            // Only FblogTopicDisplay wraps a Topic, which the comment list screen needs; any other
            // type gets a toast instead.
            startActivity(FblogCommentListActivity.newIntent(context!!, data.data))
        } else {
            activity?.let { Toast.makeText(it, "无法识别的数据格式", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun onItemLongClick(data: TopicDisplay) {
        // The !! throws when no activity is attached.
        mPresenter.onTopicLongClick(activity!!, data, isRoomAdmin)
    }

    companion object {

        @JvmStatic
        fun newInstance(parentTopic: Topic, sortType: Int): TopicDetailListFragment {
            val ret = TopicDetailListFragment()
            ret.arguments = newArgs(parentTopic, sortType)
            return ret
        }

        @JvmStatic
        fun newArgs(parentTopic: Topic, sortType: Int): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("extra_data", parentTopic)
            bundle.putInt("extra_type", sortType)
            return bundle
        }
    }

}
