/*
 * Hosts a pull-to-refresh list: it inflates a layout holding a SmartRefreshLayout around a
 * RecyclerView and wires its refresh and load-more gestures to abstract handlers. Subclasses
 * implement onRefresh and onLoadmore, start their loading, and call finishRefresh or
 * finishLoadMore when done so the layout stops its indicator. invokeRefresh starts a refresh from
 * code.
 */
package ucux.app.dns.base

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.app.R
import ucux.frame.activity.base.impl.UxFragment

abstract class BaseRefreshListFragment<T> : UxFragment(), RefreshLoadView<T> {

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_smart_refresh_list, container, false);
        return view
    }

    override fun initViews(view: View) {
        // Both lateinit fields are set only here, so finishRefresh and finishLoadMore must not run
        // before initViews.
        refreshLayout = view.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout;
        recyclerView = view.findViewById<View>(R.id.refreshRecycler) as RecyclerView;
        // Pull gestures go straight to the subclass handlers through method references.
        refreshLayout.setOnRefreshListener(::onRefresh);
        refreshLayout.setOnLoadMoreListener(::onLoadmore);
        // Load-more stays off while the list does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
    }

    abstract fun onLoadmore(refreshlayout: RefreshLayout)

    abstract fun onRefresh(refreshlayout: RefreshLayout)

    public fun invokeRefresh( delay:Int = 0) {

        // A call made before initViews is ignored rather than throwing.
        if (::refreshLayout.isInitialized) {
            refreshLayout.autoRefresh(delay);
        }
    }

    override fun finishRefresh(){
        refreshLayout.finishRefresh()
    }

    override fun finishLoadMore() {
        refreshLayout.finishLoadMore()
    }

    protected fun inflateEmptyView(): View {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing refreshLayout with false gives layout params without attaching the view; the
        // caller must add it.
        val view = inflater.inflate(R.layout.share_view_empty_view_text, refreshLayout, false)
        view.visibility = View.VISIBLE
        (view.findViewById<View>(R.id.empty_view) as TextView).text = "暂无信息..."
        return view
    }
}
