/*
 * Base screen for a pull-to-refresh list of ForumVM items with an empty-state view. Subclasses
 * supply the presenter, title, empty tip, long-click menu and what an item click does. Refresh and
 * load-more call the presenter, and their subscriptions are registered with subsDelegate. The
 * presenter answers through the MineForumView render methods, which all update one lazily built
 * adapter. A long click opens an action sheet, and a choice there asks the presenter to remove
 * that row.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.widget.ItemDecorationLinearColor

import ucux.bl.R
import ucux.core.getFriendlyMessage
import ucux.core.mgr.AlertBuilder
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.mine.UserCenter

abstract class BaseMineForumFragment : RefreshWithEmptyFragment(), MineForumView {

    /**
     * Built on first use with context!!, so it must not be touched before the fragment is
     * attached; initRecyclerView is the first place that reads it.
     */
    private val mAdapter: UserForumAdapter by lazy {
        UserForumAdapter(context!!, showAdapterItemDesc).apply {
            setOnItemLongClick(this@BaseMineForumFragment::onItemLongClick)
            setOnItemClick(this@BaseMineForumFragment::onItemClick)
        }
    }





    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ucux.app.R.layout.common_refresh_layout_appbar_right_text, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        view.findViewById<View>(R.id.navBack).setOnClickListener(this::onViewClick)
        view.findViewById<TextView>(R.id.navTitle)?.text = navTitle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first load starts automatically once the view exists, so the user does not have to
        // pull to refresh.
        startRefresh(50)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        // The first lambda handles pull-to-refresh and the second handles load-more.
        initRefreshAndLoadMore(
                { subsDelegate.addSubscription(mPresenter.onRefresh()) },
                { subsDelegate.addSubscription(mPresenter.onLoadMore()) })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.run {
            setBackgroundColor(Ygxy.grayPanelColor)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ItemDecorationLinearColor(UserCenter.questionItemPadding, 0, 0, true))
            adapter = mAdapter
        }
    }



    protected fun onItemLongClick(v: View): Boolean {
        try {
            // The position is read when the long click happens and is captured by the sheet
            // callback, together with the item's vmId.
            val pos = recyclerView.getChildAdapterPosition(v)
            val item = mAdapter.getItem(pos)
            val sheet = AlertBuilder.buildActionSheet(activity!!,
                    longClickMenu) { sheet, _ ->
                        try {
                            sheet?.dismiss()
                            // The sheet is dismissed before the remove request is sent. The row
                            // leaves the list only when the presenter calls
                            // renderDataRemoveSuccess with that position.
                            mPresenter.remove(pos, item.vmId)
                        }
                        catch (e: Throwable) {
                            e.printStackTrace()
                            val act = activity
                            if (act != null && !act.isFinishing) {
                                AppUtil.showExceptionMsg(act, e)
                            }
                        }
                    }
            sheet.show()
        }
        catch (e: Throwable) {
            e.printStackTrace()
            val act = activity
            if (act != null && !act.isFinishing) {
                AppUtil.showExceptionMsg(act, e)
            }
        }

        // Returns true even if building or showing the sheet failed, so the long click is always
        // reported as handled.
        return true
    }

    private fun onItemClick(v: View) {
        val pos = recyclerView.getChildAdapterPosition(v)

        onItemClick(mAdapter.getItem(pos))
    }

    private fun onViewClick(v: View) {
        try {

            when (v.id) {
                R.id.navBack -> activity?.finish()
            }
        }
        catch (e: Throwable) {
            e.printStackTrace()
            val act = activity
            if (act != null && !act.isFinishing) {
                AppUtil.showExceptionMsg(act, e)
            }
        }
    }



    override fun renderDataRemoveSuccess(position: Int) {
        mAdapter.removeAndNotify(position)
    }

    override fun renderRefreshError(e: Throwable?) {
        // When rows are already shown, a failed refresh leaves them in place and no message is
        // shown here.
        if (mAdapter.isEmpty()) showEmptyView("获取数据失败，请下拉重试。\n" + getFriendlyMessage(e))
    }

    override fun renderLoadError(e: Throwable?) {
        showRequestError(e)
    }

    override fun renderRefreshResult(results: List<ForumVM>?) {
        // The refresh result replaces the whole list, and the empty view is then recomputed from
        // the adapter's new contents.
        mAdapter.replaceAll(results)

        refreshEmptyViewState()
    }

    override fun renderLoadResult(results: List<ForumVM>?) {
        // A null or empty page changes nothing, and unlike refresh it never toggles the empty
        // view.
        if (!results.isNullOrEmpty()) {
            mAdapter.addAll(results!!)
        }
    }

    private fun refreshEmptyViewState() {
        if (mAdapter.isEmpty()) {
            showEmptyView(emptyTip)
        }
        else {
            hideEmptyView()
        }
    }



    protected abstract val mPresenter: MineForumPresenter
    protected abstract val showAdapterItemDesc: Boolean
    protected abstract val navTitle: String?
    protected abstract val emptyTip: String
    /**
     * The sheet's options, shown on long click; a choice triggers removal.
     */
    protected abstract val longClickMenu: Array<String>
    protected abstract fun onItemClick(data: ForumVM)
}
