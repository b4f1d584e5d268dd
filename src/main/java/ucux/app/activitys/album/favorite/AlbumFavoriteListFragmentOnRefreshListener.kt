/*
 * Each pull-to-refresh calls the lambda once with a possibly null layout; stopping the refresh
 * indicator is left to the lambda.
 */
package ucux.app.activitys.album.favorite

/**
 * Adapts a Kotlin lambda to OnRefreshListener and passes the refresh layout through unchanged.
 */
internal class AlbumFavoriteListFragmentOnRefreshListener (private val function: (com.scwang.smartrefresh.layout.api.RefreshLayout?) -> Unit):
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    override fun onRefresh(p0: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
        function(p0)
    }
}
