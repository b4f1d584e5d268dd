/*
 * Adapts a Kotlin function to SmartRefreshLayout's OnRefreshListener.
 */
package ucux.mdl.common.widget.refresh

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.jvm.functions.Function1

internal class RefreshFragmentOnRefreshListener(private val function: Function1<RefreshLayout?, Unit>): OnRefreshListener {

  override fun onRefresh(refreshLayout: RefreshLayout) {
    // Passes the refreshing layout, which is never null here.
    function.invoke(refreshLayout)
  }

}
