/*
 * FooterLoadmoreHandler names the callback type; the layout arrives non-null, the handler runs
 * once per load-more, and nothing here finishes the load.
 */
package ucux.app.activitys.contact

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

typealias FooterLoadmoreHandler= (b: RefreshLayout)->Unit
/**
 * Adapts a Kotlin function to the SmartRefresh OnLoadmoreListener, forwarding the refresh layout.
 */
class ContactPersonNoCachedLoadmoreListener(private val function: FooterLoadmoreHandler): OnLoadmoreListener {
    override fun onLoadmore(refreshLayout: RefreshLayout) {
        function(refreshLayout)
    }
}
