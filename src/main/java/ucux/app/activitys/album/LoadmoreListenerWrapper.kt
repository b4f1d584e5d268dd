/*
 * Adapts a Kotlin lambda to SmartRefreshLayout's OnLoadmoreListener, passing the layout on each
 * load-more callback and ignoring the result.
 */
package ucux.app.activitys.album

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 上拉加载回调包装类
 */
internal class LoadmoreListenerWrapper(
    private val function: (RefreshLayout) -> Any?
) : OnLoadmoreListener {
    override fun onLoadmore(refreshLayout: RefreshLayout) {
        function(refreshLayout)
    }
}
