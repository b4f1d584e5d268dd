/*
 * Adapts a Kotlin function to SmartRefreshLayout's OnLoadMoreListener.
 */
package ucux.mdl.common.widget.refresh

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlin.jvm.functions.Function1

internal class RefreshFragmentOnLoadMoreListener(private val function: Function1<RefreshLayout?, Unit>): OnLoadMoreListener {

  override fun onLoadMore(refreshLayout: RefreshLayout) {
    // Passes the layout that started loading more, which is never null here.
    function.invoke(refreshLayout)
  }

}
