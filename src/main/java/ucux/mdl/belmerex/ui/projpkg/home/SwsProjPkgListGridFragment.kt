/*
 * Shows project packages in a grid with pull-to-refresh and load-more, and hands all fetching to a
 * lazily created presenter that answers through the two render methods. Setting up the recycler
 * view attaches the adapter and then schedules an automatic refresh, whose callback asks the
 * presenter for the first page. Load-more asks it for the next page. Refresh results replace the
 * adapter contents and load results are appended; both then recheck whether the empty text is
 * shown. Tapping a cell looks up its item and opens the detail screen for that item's ProjPkgID.
 */
package ucux.mdl.belmerex.ui.projpkg.home

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.core.app.CoreApp
import ucux.mdl.common.widget.listgrid.ListGridData
import ucux.mdl.belmerex.ui.projpkg.detl.SwsProjPkgDetlActivity
import ucux.mdl.belmerex.ui.share.SwsBaseGridListFragment
import ucux.mdl.belmerex.ui.share.SwsListGridVH
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgVM

/**
 * 课题包列表-宫格模式
 */
open class SwsProjPkgListGridFragment : SwsBaseGridListFragment(), SwsProjPkgListGridView {
    val presenter: SwsProjPkgListGridPresenter by lazy { SwsProjPkgListGridPresenter(this) }

    /**
     * The adapter is also the click listener, so every view holder shares this one listener and
     * resolves its item by position on each click.
     */
    val adapter: QuickRecycleAdapter<ProjPkgVM, SwsListGridVH> by lazy {
        object : QuickRecycleAdapter<ProjPkgVM, SwsListGridVH>(context!!), View.OnClickListener {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwsListGridVH {
                val vh = SwsListGridVH(context!!, parent)
                vh.setOnClickListener(this)
                return vh
            }

            override fun onBindViewHolder(holder: SwsListGridVH, position: Int) {
                // Binding depends on each ProjPkgVM also being a ListGridData, because the cast
                // throws otherwise.
                holder.bindData(getItem(position) as ListGridData)
            }

            override fun onClick(v: View) {
                // Clicks are ignored once the fragment is detached, since the error alert needs a
                // context.
                val ctx = context
                if (ctx != null) {
                    try {
                        // A view that is no longer bound gives an invalid position, so the lookup
                        // can throw; any such exception is shown through alertException.
                        var pos = recyclerView.getChildAdapterPosition(v)
                        val item = adapter.getItem(pos)
                        onItemClick(item.ProjPkgID)
                    } catch (e: Exception) {
                        CoreApp.instance().funcDelegate.alertException(ctx, e)
                    }
                }
            }
        }
    }

    /**
     * This is open so subclasses can change where a tap leads.
     */
    protected open fun onItemClick(projPkgID: Long) {
        startActivity(SwsProjPkgDetlActivity.newIntent(projPkgID))
    }

    override fun initViews(view: View) {
        super.initViews(view)
        emptyTextView?.text = "还没有课题包信息～"
    }

    /**
     * The empty text is visible only while the adapter holds zero items.
     */
    protected fun updateEmptyViewState() {
        if (adapter.itemCount > 0) {
            emptyTextView?.visibility = View.GONE
        } else {
            emptyTextView?.visibility = View.VISIBLE
        }
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        super.initRefreshLayout(refreshLayout)
        initRefreshAndLoadMore(this::onRefresh, this::onLoadMore)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        // The first load is started only after the adapter is attached, so the results have
        // somewhere to go.
        loadInitDataList()
    }

    protected open fun loadInitDataList() {
        // autoRefresh starts the refresh animation after a 50 ms delay and fires the refresh
        // callback wired above.
        refreshLayout.autoRefresh(50)
    }

    protected open fun onRefresh(layout: RefreshLayout) {
        presenter.onRefresh()
    }

    protected open fun onLoadMore(layout: RefreshLayout) {
        presenter.onLoadMore()
    }

    override fun renderRefreshProjPkgListResult(dataList: List<ProjPkgVM>?) {
        try {
            // A null list is passed straight to replaceAll.
            adapter.replaceAll(dataList)
            updateEmptyViewState()
        } catch (e: Throwable) {
        }
    }

    override fun renderLoadProjPkgListResult(dataList: List<ProjPkgVM>?) {
        try {
            // A null or empty page leaves the list and the empty state untouched.
            if (dataList?.isNotEmpty() == true) {
                adapter.addAll(dataList)
                updateEmptyViewState()
            }
        } catch (e: Throwable) {
        }
    }
}
