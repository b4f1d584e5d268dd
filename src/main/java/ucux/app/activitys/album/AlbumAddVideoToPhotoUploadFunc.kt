/*
 * Turns a list of album entries into one AlbumPhotoUpload request that carries the album id and
 * description given at construction.
 */
package ucux.app.activitys.album

import rx.functions.Func1

import ucux.entity.common.album.AlbumPhotoSimple
import ucux.entity.common.album.AlbumPhotoUpload

class AlbumAddVideoToPhotoUploadFunc(
        val albumID : Long,
        val desc : String
) : Func1<List<AlbumPhotoSimple>,AlbumPhotoUpload> {
    override fun call(t: List<AlbumPhotoSimple>?): AlbumPhotoUpload {
        // Wraps the whole collected list into one upload request for the given album.
        return AlbumPhotoUpload(albumID,desc, t)
    }
}
