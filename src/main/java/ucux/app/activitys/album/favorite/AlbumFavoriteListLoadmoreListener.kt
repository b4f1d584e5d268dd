/*
 * The layout is typed non-null, and each load-more event calls the function once; finishing the
 * load is left to that function.
 */
package ucux.app.activitys.album.favorite

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Adapts a Kotlin function to OnLoadmoreListener so a lambda can receive load-more events.
 */
internal class AlbumFavoriteListLoadmoreListener(private val function: (RefreshLayout) -> Unit) : OnLoadmoreListener {
    override fun onLoadmore(layout: RefreshLayout) {
        function.invoke(layout)
    }
}
