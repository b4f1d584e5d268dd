/*
 * Shows the topic list of one room, with the room's details in a list header and a button to post
 * a new topic. The Room arrives as a parcelable extra read in initExtra, and the title, header,
 * requests and admin check all read it. Refreshing and paging go through TopicHomePresenter, which
 * calls back through HomeTopicView to update the header or single items. A sent-topic event on the
 * event bus reloads the list while this screen is registered.
 */
package ucux.app.sns.fblog.topicdisplay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout

import org.simple.eventbus.Subscriber

import ucux.app.dns.base.topic.BaseFblogHomeTopicListActivity
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.edit.TopicEditActivity
import ucux.app.sns.fblog.presenter.TopicHomePresenter
import ucux.app.sns.fblog.topicdisplay.comment.FblogCommentListActivity
import ucux.app.sns.fblog.topicdisplay.detail.FblogTopicDetailActivity
import ucux.core.content.registerEventBus
import ucux.core.content.unregisterEventBus
import ucux.entity.session.blog.Room
import ucux.frame.app.showExceptionMsg
import ucux.frame.util.AppUtil
import ucux.mgr.cache.AppDataCache
import ucux.model.sns.TopicDisplay
import ucux.model.sns.fblog.FblogTopicDisplay
import ucux.model.sns.fblog.Topic

/**
 * 空中学校（圈子）的主题帖列表，头部显示圈子信息
 */
open class FblogTopicHomeListActivity : BaseFblogHomeTopicListActivity(), HomeTopicView {

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, room: Room): Intent {
            val intent = Intent(ctx, FblogTopicHomeListActivity::class.java)
            // The key matches the one initExtra reads back.
            intent.putExtra("extra_data", room)
            return intent
        }
    }

    /**
     * Reading it before initExtra has run throws; refreshViewValuesByRoomDataRefresh replaces it
     * later.
     */
    lateinit var mRoom: Room

    override val mPresenter: TopicHomePresenter by lazy { TopicHomePresenter(this) }

    /**
     * Null until initHeaderView runs, so a room refresh before then updates only mRoom.
     */
    private var mHeaderDelegate: HomeListHeaderViewDelegate? = null

    /**
     * Read from the local room on first use; a room missing from the database counts as not admin.
     */
    private val isAdmin by lazy {
        // Computed once, so a later room refresh does not change the flag for this screen.
        FblogBiz.queryRoomDB(mRoom.roomID)?.isAdmin(AppDataCache.instance().uid)?.get(0) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any failure while setting up is reported through AppUtil.onActivityLoadError instead of
        // escaping onCreate.
        try {
            super.onCreate(savedInstanceState)
            initNavigationBar()
            initHeaderView()
            // Registered last, once the views exist; onDestroy unregisters it.
            registerEventBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }

    /**
     * A topic sent from TopicEditActivity: the list is loaded again, so it shows the new topic.
     */
    @Subscriber(tag = "EVENT_TOPIC_SEND_SUCCESS")
    private fun onTopicSendSuccess(topic: Topic) {
        invokeRefresh()
    }

    override fun initExtra() {
        mRoom = intent.getParcelableExtra("extra_data")
    }

    /**
     * 标题为圈子名称，右侧为发帖
     */
    open fun initNavigationBar() {
        navTitle.text = mRoom.name
        navMore.text = "发帖"
        navMore.visibility = View.VISIBLE
        navMore.setOnClickListener {
            try {
                // A failure to open the editor is shown to the user rather than thrown from the
                // click.
                startActivity(TopicEditActivity.newIntent(this, mRoom.roomID))
            } catch (e: Exception) {
                e.showExceptionMsg(this)
            }
        }
    }

    /**
     * 列表头部显示圈子信息
     */
    open fun initHeaderView() {
        val delegate = HomeListHeaderViewDelegate(this)
        delegate.attachRoom(mRoom)
        // Index 0 puts the room details above anything already in the header.
        headerView.addView(delegate.contentView, 0)
        mHeaderDelegate = delegate
    }

    /**
     * Keeps mRoom in step with fresh room data, so later requests, the title click and posts use
     * it.
     */
    override fun refreshViewValuesByRoomDataRefresh(room: Room) {
        mRoom = room
        mHeaderDelegate?.attachRoom(room)
    }

    override fun onGagStateChanged(data: TopicDisplay) {
        // Only the changed item is replaced in place; the rest of the list is left alone.
        adapter.updateItem(data)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Reloads from the start for the current room.
        addSubscription(mPresenter.refreshRequest(mRoom.roomID))
    }

    /**
     * The cursor is the id of the last shown topic, which has the oldest reply date.
     */
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // An empty list, or a last item that is not a FblogTopicDisplay, gives cursor 0.
        val last = adapter.datas?.lastOrNull() as? FblogTopicDisplay
        addSubscription(mPresenter.loadRequest(mRoom.roomID, last?.data?.TopicID ?: 0L))
    }

    override fun updateForFavClick(data: TopicDisplay, postUpdateItemEvent: Boolean) {
        mPresenter.updateFavor(data, postUpdateItemEvent)
    }

    override fun onItemClick(data: TopicDisplay) {
        // Only room topics open a detail page; other display types are ignored.
        if (data is FblogTopicDisplay)
            startActivity(FblogTopicDetailActivity.newIntent(this, data.data))
    }

    override fun onItemLongClick(data: TopicDisplay) {
        // The admin flag is first evaluated here, on the first long press.
        mPresenter.onTopicLongClick(this, data, isAdmin)
    }

    override fun onAdapterCommentClick(data: TopicDisplay) {
        try {
            if (data is FblogTopicDisplay)
                startActivity(FblogCommentListActivity.newIntent(this, data.data))
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }
}
