/*
 * The layout is typed non-null, and each pull-to-refresh calls the function once; ending the
 * refresh indicator is left to that function.
 */
package ucux.app.activitys.album.favorite

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Adapts a Kotlin function to OnRefreshListener so a lambda can receive pull-to-refresh events.
 */
internal class AlbumFavoriteListRefreshListener(private val function: (RefreshLayout) -> Unit) : OnRefreshListener {
    override fun onRefresh(layout: RefreshLayout) {
        function.invoke(layout)
    }
}
