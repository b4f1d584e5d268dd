/*
 * Sends an AlbumPhotoUpload through AlbumApi and returns the Observable of the resulting
 * AlbumComplex; as an object, one shared instance serves every caller.
 */
package ucux.app.activitys.album

import rx.Observable
import rx.functions.Func1

import ucux.entity.common.album.AlbumComplex
import ucux.entity.common.album.AlbumPhotoUpload
import ucux.frame.api.AlbumApi

object AlbumAddVideoUploadPhotosFunc : Func1<AlbumPhotoUpload,Observable<AlbumComplex>> {
    override fun call(t: AlbumPhotoUpload): Observable<AlbumComplex> {
        // Passes true as the second argument for every album upload.
        return AlbumApi.uploadAlbumPhotosAsync(t, true);
    }
}
