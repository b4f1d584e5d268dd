/*
 * Wraps an existing RefreshLayout so that screens which are not RefreshFragment get the same
 * refresh and load-more contract. The init methods return this, so setup can be chained, for
 * example RefreshLayoutMgr(layout).initOnlyRefresh { ... }.
 */
package ucux.mdl.common.widget.refresh

import com.scwang.smartrefresh.layout.api.RefreshLayout

class RefreshLayoutMgr(val refreshLayout: RefreshLayout) : RefreshLoadMoreView {

    /**
     * 只能刷新
     */
    fun initOnlyRefresh(onRefresh: (RefreshLayout) -> Unit): RefreshLayoutMgr {
        // Unlike RefreshFragment.initOnlyRefresh, this does not call setEnableRefresh(true), so
        // the refresh flag stays as it was.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(onRefresh)
        return this
    }

    /**
     * 允许刷新与加载
     */
    fun initRefreshAndLoadMore(onRefresh: (RefreshLayout) -> Unit, onLoadMore: (RefreshLayout) -> Unit): RefreshLayoutMgr {
        refreshLayout.setOnRefreshListener(onRefresh)
        refreshLayout.setOnLoadMoreListener(onLoadMore)
        //不足⼀一⻚页时是否可以上拉加载
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        //全部加载完成后Footer是否跟随内容
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true)
        refreshLayout.setEnableAutoLoadMore(true)
        return this
    }

    override fun finishRefresh(success: Boolean) {
        refreshLayout.finishRefresh(success)
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        finishRefresh(success)
        // hasMore=true gives setLoadmoreFinished(false), which allows load-more again after a
        // refresh that found more pages.
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshLayout.finishLoadMore(success)
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        finishLoadMore(success)
        // This is the same negation as finishRefresh. A final page with hasMore=false marks
        // loading as finished.
        refreshLayout.setLoadmoreFinished(!hasMore)
    }

    fun startRefresh(delayed: Int = 50) {
        refreshLayout.autoRefresh()
    }
}
