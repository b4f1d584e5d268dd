/*
 * Forwards each refresh event unchanged to the wrapped function, including a null layout, and
 * holds no state of its own.
 */
package ucux.app.activitys.album

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Adapts a Kotlin function to the OnRefreshListener interface so a lambda can be passed where the
 * listener is expected.
 */
internal class AlbumCmtDialogRefreshListener(private val function: (RefreshLayout?) -> Unit): OnRefreshListener {
    override fun onRefresh(layout: RefreshLayout?) {
        function(layout);
    }

}
