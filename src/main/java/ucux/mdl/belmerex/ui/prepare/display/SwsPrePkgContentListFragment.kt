/*
 * Shows a paged list of PrePkgDetlVM items with pull-to-refresh and load-more. A refresh gesture
 * calls the presenter's refresh request, and a load-more gesture calls its next-page request. The
 * presenter answers through renderRefreshPrePkgList or renderLoadMorePrePkgList. Those callbacks
 * replace or extend the adapter's data, then show or hide the empty hint. Subclasses can override
 * the presenter, the hint text and the item click handlers.
 */
package ucux.mdl.belmerex.ui.prepare.display

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor

import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

open class SwsPrePkgContentListFragment
    : RefreshWithEmptyFragment(), SwsPrePkgContentListView {
    // Created on first use. It keeps this fragment as its view so it can call back into it.
    internal open val mPresenter by lazy { SwsPrePkgContentListPresenter(this) }

    protected open val emptyViewHintText: String = "没有相关备课包信息"

    // Lazy, so context!! throws if the adapter is first used while the fragment has no context.
    // Each holder forwards click and long click to the open handlers below.
    internal open val mAdapter by lazy {
        object : QuickRecycleAdapter<PrePkgDetlVM, ListTitleVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListTitleVH
                    = ListTitleVH(this@SwsPrePkgContentListFragment.context!!, parent)
                    .setOnClickListener { onPrePkgItemClick(it) }
                    .setOnLongClickListener { v -> onPrePkgItemLongClick(v) }

            override fun onBindViewHolder(holder: ListTitleVH, position: Int)
                    = holder.decorate2(getItem(position))
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)

        // The ?. skips this when no empty text view exists.
        emptyTextView?.setText(emptyViewHintText)
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore(::onRefresh, ::onLoadMore)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1,
                recyclerView.context.resources.getColor(R.color.divider_gray)))
        recyclerView.adapter = mAdapter

        // The first page is requested as soon as the list is set up.
        startRefresh()
    }

    protected open fun onRefresh(layout: RefreshLayout) {
        mPresenter.requestRefreshPreparationList()
    }

    // Fetches the page after the cursor that the presenter saved from its last successful
    // response.
    protected open fun onLoadMore(layout: RefreshLayout) {
        mPresenter.requestLoadPrePkgList()
    }

    protected open fun onPrePkgItemClick(view: View) {

    }

    // Returns true, so long clicks count as consumed by default.
    protected open fun onPrePkgItemLongClick(view: View): Boolean = true

    // Refresh discards the current items, while load more appends to them. Both then base the
    // empty state on the adapter's total count.
    override fun renderRefreshPrePkgList(dataList: List<PrePkgDetlVM>?) {
        mAdapter.replaceAll(dataList)
        updateEmptyViewState()
    }

    override fun renderLoadMorePrePkgList(dataList: List<PrePkgDetlVM>?) {
        mAdapter.addAll(dataList)
        updateEmptyViewState()
    }

    protected fun updateEmptyViewState() {
        // For example, a refresh returning zero items shows the hint, while 3 items hide it.
        emptyTextView?.visibility = if (mAdapter.itemCount > 0) View.GONE else View.VISIBLE
    }
}
