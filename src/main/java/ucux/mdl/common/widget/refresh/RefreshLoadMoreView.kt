/*
 * Adds load-more completion and refresh completion with a has-more flag.
 */
package ucux.mdl.common.widget.refresh

interface RefreshLoadMoreView : RefreshView {
    fun finishLoadMore(success: Boolean)
    fun finishLoadMore(success: Boolean, hasMore: Boolean)
    fun finishRefresh(success: Boolean, hasMore: Boolean)
}
