/*
 * BaseRefreshListActivity installs this for load-more; its lambda swaps a null layout for its own
 * before calling onLoadmore.
 */
package ucux.app.dns.base

/**
 * Adapts a Kotlin lambda to OnLoadmoreListener and passes the refresh layout through unchanged.
 */
internal class BaseRefreshListActivityOnLoadmoreListener (private val function: (com.scwang.smartrefresh.layout.api.RefreshLayout?) -> Unit):
        com.scwang.smartrefresh.layout.api.OnLoadmoreListener {
    override fun onLoadmore(p0: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
        function(p0)
    }
}
