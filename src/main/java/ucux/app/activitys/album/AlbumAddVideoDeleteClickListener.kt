/*
 * Handles the delete control on a video cell by asking the adapter to remove the row that the
 * cell's holder currently shows.
 */
package ucux.app.activitys.album

import android.view.View

class AlbumAddVideoDeleteClickListener(val adapter: AlbumAddVideoActivity.AlbumAddGridAdapter , val holder: AlbumAddVideoActivity.AlbumAddGridAdapter.VideoHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // Uses the holder's current adapter position, so the clicked item is removed even after
        // earlier rows shifted.
        adapter.remove(holder.adapterPosition)
    }
}
