/*
 * HeaderRefreshHandler names the callback type; each pull-to-refresh calls it once with a non-null
 * layout, and ending the refresh is left to the handler.
 */
package ucux.app.activitys.contact

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

typealias HeaderRefreshHandler = (refreshLayout:RefreshLayout) -> Unit
/**
 * Adapts a Kotlin function to the SmartRefresh OnRefreshListener, forwarding the refresh layout.
 */
class ContactPersonNoCachedRefreshListener(private val function: HeaderRefreshHandler) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        function(refreshLayout)
    }

}
