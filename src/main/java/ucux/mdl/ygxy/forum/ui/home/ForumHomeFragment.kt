/*
 * Shows a refreshable, paged list of forum posts for one module, whose number comes from the
 * fragment arguments and selects both the presenter's data and the app bar layout. Pull-to-refresh
 * and load-more hand off to ForumHomePresenter, which reports back through the ForumHomeView
 * render methods; these replace or append adapter items and then toggle the empty view. Tapping a
 * post opens its reply list, and a long press lets the post's author delete it through GtaApi.
 * Event-bus subscriptions registered in onCreate keep the list in step with posts added or deleted
 * elsewhere, until onDestroy unregisters them.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.AlertBuilder
import ucux.frame.api.base.ApiSubscriber
import easy.kotlin.extentions.Try
import ucux.core.app.TryUI
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mgr.cache.AppDataCache

open class ForumHomeFragment : RefreshWithEmptyFragment(), ForumHomeView {

    /**
     * Module number set in onCreate from the arguments. It stays 0 when no argument is given, and
     * 0 selects the question-button layout in the app bar.
     */
    protected var mModule: Int = 0

    /**
     * Built lazily with whatever mModule holds at first access, so that access must come after
     * onCreate has read the argument. The first use is the refresh started from initViews.
     */
    protected val mPresenter by lazy { ForumHomePresenter(this, mModule) }
    private val mAdapter by lazy {
        ForumHomeAdapter(context!!, ::onItemViewClick, ::onItemViewLongClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mModule = arguments?.getInt("EXTRA_MODULE").orDefault(0)
        Ygxy.registerEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Ygxy.unregisterEvent(this)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.common_refresh_layout_appbar_right_text, container, false)
    }

    /**
     * Both visibility flags default to true when the argument is absent. The navMore and title
     * text colors are set before the module branch, which then changes only visibility, icon, text
     * and listener.
     */
    private fun resetAppBarTheme(view: View) {
        val context = view.context
        val themeColor = context.resources.getColor(easy.R.color.white)

        val showFakeStatusBar = arguments?.getBoolean("EXTRA_SHOW_FAKE_STATUS_BAR", true).orDefault(true)
        val showTitleBar = arguments?.getBoolean("EXTRA_SHOW_TITLE_BAR", true).orDefault(true)

        view.findViewById<View>(R.id.fake_status_bar)?.let {
            if (showFakeStatusBar) {
                it.visibility = View.VISIBLE
                it.setBackgroundColor(themeColor)
            } else {
                it.visibility = View.GONE
            }
        }

        if (showTitleBar) {
            view.findViewById<View>(ucux.bl.R.id.navBar)?.let {
                it.visibility = View.VISIBLE
                it.setBackgroundColor(themeColor)
            }

            view.findViewById<TextView>(ucux.bl.R.id.navMore)?.let {
                it.setTextColor(it.resources.getColor(ucux.bl.R.color.skin_color_primary))
            }

            view.findViewById<TextView>(ucux.bl.R.id.navTitle)?.let {
                it.setTextColor(it.resources.getColor(skin.def.R.color.black_text))
            }

            view.findViewById<View>(ucux.bl.R.id.navBack)?.visibility = View.GONE

            // Module 0 gets a button that opens the forum-add screen for this same module. Any
            // other module hides that button and uses a different title.
            if (mModule == 0) {
                view.findViewById<TextView>(ucux.bl.R.id.navMore)?.let {
                    it.visibility = View.VISIBLE
                    it.setCompoundDrawablesWithIntrinsicBounds(
                            it.resources.getDrawable(R.drawable.gta_forums_question)
                            , null, null, null)
                    it.text = "提问"
                    it.setOnClickListener(::onNavMoreClick)
                }
                view.findViewById<TextView>(ucux.bl.R.id.navTitle)?.let { it.text = "推荐" }
            } else {
                view.findViewById<TextView>(ucux.bl.R.id.navMore)?.let { it.visibility = View.GONE }
                view.findViewById<TextView>(ucux.bl.R.id.navTitle)?.let { it.text = "行业报告" }
            }

        } else {
            // With the title bar turned off only navBar is hidden, and the fake status bar still
            // follows its own flag.
            view.findViewById<View>(ucux.bl.R.id.navBar)?.let {
                it.visibility = View.GONE
            }
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        resetAppBarTheme(view)
        refreshLayout.setBackgroundColor(Ygxy.grayPanelColor)
        startRefresh(100)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context!!)
        // Dividers are 12dp tall in the panel gray, including one above the first item, which
        // matches the gray background set on the refresh layout in initViews.
        recyclerView.addItemDecoration(
                ItemDecorationLinearColor(
                        recyclerView.context.dip(12), Ygxy.grayPanelColor, showFirstDivider = true))
        recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(::onRefresh, ::onLoadMore)
    }

    private fun onNavMoreClick(v: View) {
        TryUI {
            startActivity(MdlForum.newForumAddIntent(requireContext(), mModule))
        }
    }

    internal fun onItemViewClick(v: View) {
        TryUI {
            // The position is looked up from the clicked child view at click time, so it follows
            // the adapter's current order.
            val pos = recyclerView.getChildAdapterPosition(v)
            val item = mAdapter.getItem(pos)
            startActivity(ForumReplyListFragment.newIntent(requireContext(), item.vmId))
        }
    }

    internal fun onItemViewLongClick(v: View): Boolean {
        TryUI {
            val pos = recyclerView.getChildAdapterPosition(v)
            val item = mAdapter.getItem(pos)
            // only the author of the post may delete it
            if (item.vmUid == AppDataCache.instance().uid) {
                AlertBuilder.buildActionSheet(
                        context!!, childFragmentManager, arrayOf("删除")
                ) { _, which ->
                    when (which) {
                        0 -> requestDeleteForum(item, pos)
                    }
                }.show()
            }
        }
        // Every long press is consumed, including presses on posts the user did not write.
        return true
    }

    internal fun requestDeleteForum(data: ForumVM, position: Int) {
        // On success the row is removed by the position captured at long-press time, not looked up
        // again by id.
        addSubscription(GtaApi.delForumOrReply(data.vmId)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onStart() {
                        super.onStart()
                        showRequestLoading("正在删除，请稍后...")
                    }

                    override fun onNext(result: Any?) {
                        super.onNext(result)
                        hideRequestLoading()
                        mAdapter.remove(position)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        showRequestError(e)
                    }
                })
        )
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        subsDelegate.addSubscription(mPresenter.onRefresh())
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        subsDelegate.addSubscription(mPresenter.onLoadMore())
    }

    @Subscriber(tag = "EVENT_DELETE_MINE_FORUM")
    fun onForumDeleteEvent(id: Long?) {
        Try {
            mAdapter.removeAll { id != null && it.vmId == id }
        }
    }

    /**
     * 发布帖子后事件
     */
    @Subscriber(tag = "EVENT_ADD_FORUM_OR_REPLY")
    fun onForumAddEvent(data: Forum) {
        Try {
            // Only top-level posts (PID 0) of type 1 in this fragment's module are inserted here;
            // replies and other modules are ignored.
            if (data.Module == mModule
                    && data.PID == 0L
                    && data.Type == 1) {
                // A new post goes to the top of the list.
                mAdapter.addAndAnim(ForumVMShell(data), 0)
                val first = (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findFirstVisibleItemPosition()
                // Scrolls to the top only when the user is already near it. If the first visible
                // row is 0 or 1, the new post is brought into view. If row 5 is first visible, the
                // reading position is kept.
                if (first.orDefault() < 2) {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    override fun renderRefreshResult(e: Throwable?) {
        showRequestError(e)
    }

    override fun renderRefreshResult(results: List<ForumVM>?) {
        println("renderRefreshResult count=${results?.size.orDefault()}")
        // A refresh replaces the whole list, even when the result is empty or null, and the empty
        // view is then checked again.
        mAdapter.replaceAll(results)
        refreshEmptyViewState()
    }

    override fun renderLoadResult(e: Throwable?) {
        showRequestError(e)
    }

    override fun renderLoadResult(results: List<ForumVM>?) {
        println("renderRefreshResult count=${results?.size.orDefault()}")
        // Load-more appends only non-empty pages, so an empty page leaves the current items as
        // they are.
        if (!results.isNullOrEmpty()) {
            mAdapter.addAll(results)
        }
        refreshEmptyViewState()
    }

    private fun refreshEmptyViewState() {
        // Runs after each refresh or page load, so the empty message shows exactly when the
        // adapter ends up with no items.
        if (mAdapter.itemCount <= 0) {
            showEmptyView("暂无数据")
        } else {
            hideEmptyView()
        }
    }

}
