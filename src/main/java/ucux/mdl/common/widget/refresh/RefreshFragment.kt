/*
 * A base fragment that puts a SmartRefreshLayout around a RecyclerView and turns the outcome of
 * each refresh or load-more into layout state. initViews binds both views, then calls
 * initRefreshLayout before initRecyclerView, so a subclass typically picks one of the init presets
 * while the list is not yet set up. Callers then report results through finishRefresh or
 * finishLoadMore. In the hasMore overloads the layout's no-more-data flag is set to the negation
 * of hasMore.
 */
package ucux.mdl.common.widget.refresh

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.common.R

abstract class RefreshFragment : UxFragment(), RefreshLoadMoreView {

    lateinit var recyclerView: RecyclerView
    protected lateinit var refreshLayout: SmartRefreshLayout
        private set

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.share_layout_smart_refresh, container, false)
    }

    override fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.shareRecyclerView) as RecyclerView
        refreshLayout = view.findViewById(R.id.shareRefreshLayout) as SmartRefreshLayout

        // This order means the refresh options are fixed before the adapter and layout manager
        // exist.
        initRefreshLayout(refreshLayout)
        initRecyclerView(recyclerView)
    }

    /**
     * 初始化RecyclerView
     */
    protected abstract fun initRecyclerView(recyclerView: RecyclerView)

    /**
     * 初始化刷新
     */
    protected abstract fun initRefreshLayout(refreshLayout: RefreshLayout)

    /**
     * 禁止刷新和加载
     */
    fun initUnableRefreshAndLoadMore() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
    }

    /**
     * 只能刷新
     */
    fun initOnlyRefresh(onRefresh: (RefreshLayout) -> Unit) {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(onRefresh)
    }

    /**
     * 允许刷新与加载
     */
    fun initRefreshAndLoadMore(onRefresh: (RefreshLayout) -> Unit, onLoadMore: (RefreshLayout) -> Unit) {
        // Unlike initOnlyRefresh, neither enable flag is set here, so whatever earlier calls or
        // the layout's defaults decided still holds.
        refreshLayout.setOnRefreshListener(onRefresh)
        refreshLayout.setOnLoadMoreListener(onLoadMore)
        //不足⼀一⻚页时是否可以上拉加载
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        //全部加载完成后Footer是否跟随内容
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
        refreshLayout.setEnableAutoLoadMore(true)
    }

    fun startRefresh(delay: Int = 50): Boolean {
        // The delay is in milliseconds, and the Boolean is whatever autoRefresh reports about
        // starting the refresh.
        return refreshLayout.autoRefresh(delay)
    }

    override fun finishRefresh(success: Boolean) {
        refreshLayout.finishRefresh(success)
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        finishRefresh(success)
        // For example, hasMore=false calls setLoadmoreFinished(true), so the footer shows that
        // there is no more data and load-more stops. A later refresh with hasMore=true clears that
        // state again.
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshLayout.finishLoadMore(success)
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        // This calls the layout directly rather than the single-argument overload, but the effect
        // is the same.
        refreshLayout.finishLoadMore(success)
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    fun setHasMoreData(hasMore: Boolean) {
        // This lets a caller change the no-more-data state without finishing a refresh or a load.
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

}
