/*
 * Adapts a Kotlin lambda to SmartRefreshLayout's OnRefreshListener, passing the layout on each
 * refresh and discarding the result.
 */
package ucux.app.activitys.album

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 刷新回调包装类
 */
internal class RefreshListenerWrapper(
    private val function: (RefreshLayout) -> Any?
) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        function(refreshLayout)
    }
}
