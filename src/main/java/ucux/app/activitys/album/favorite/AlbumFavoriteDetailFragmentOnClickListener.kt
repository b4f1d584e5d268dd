/*
 * Used for the tag row tap in the detail fragment; each click calls the lambda once, null view
 * included.
 */
package ucux.app.activitys.album.favorite

/**
 * Adapts a Kotlin lambda to View.OnClickListener and passes the clicked view through unchanged.
 */
internal class AlbumFavoriteDetailFragmentOnClickListener (private val function: (android.view.View?) -> Unit):
        android.view.View.OnClickListener {
    override fun onClick(p0: android.view.View?) {
        function(p0)
    }
}
