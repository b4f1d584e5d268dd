/*
 * The view is typed non-null here, so the function always receives a View rather than null.
 */
package ucux.app.activitys.album.favorite

import android.view.View

/**
 * Adapts a Kotlin function to View.OnClickListener.
 */
internal class AlbumFavoriteListClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        function.invoke(view)
    }
}
