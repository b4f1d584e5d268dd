/*
 * BaseRefreshListActivity installs this for pull-to-refresh; its lambda swaps a null layout for
 * its own before calling onRefresh.
 */
package ucux.app.dns.base

/**
 * Adapts a Kotlin lambda to OnRefreshListener and passes the refresh layout through unchanged.
 */
internal class BaseRefreshListActivityOnRefreshListener (private val function: (com.scwang.smartrefresh.layout.api.RefreshLayout?) -> Unit):
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    override fun onRefresh(p0: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
        function(p0)
    }
}
