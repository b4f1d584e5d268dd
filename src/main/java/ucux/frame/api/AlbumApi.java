/*
 * Static wrappers for the album endpoints. Each call makes sure the inherited service exists,
 * sends the request under the fixed "public" path and "v3" version, and flatMaps the raw response
 * through ApiCheckResultFunc with the default result handler to yield a typed Observable. The
 * request arguments are fixed when the method is called, not when the caller subscribes. Paged
 * queries set their page size here, so callers pass only the page index.
 */
package ucux.frame.api;

import halo.common.util.Util_dateKt;

import java.util.Date;
import java.util.List;

import rx.Observable;

import ucux.frame.network.ApiConfig;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.album.AlbumComplex;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.pb.PageViewModel;

public class AlbumApi extends PublicApi {
    /**
     * Page size sent with photo listings (getMonthPhotosAsync, getAlbumPhotosAsync); album
     * listings use ALBUM_PAGE_SIZE instead.
     */
    public static final int ALBUM_PHOTO_PAGE_SIZE = 20;
    /**
     * Page size used only by getGroupAlbumsAsync.
     */
    public static final int ALBUM_PAGE_SIZE = 100;

    public static Observable<PageViewModel<AlbumDisplay>> getGroupAlbumsAsync(long groupId, int typeId, int pageIndex) {
        checkService();
        return service.getGroupAlbums("public", "v3", groupId, typeId, ALBUM_PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumDisplay>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Returns the whole list for the group and type in one response, with no page size or index.
     */
    public static Observable<List<AlbumPhoto>> getAllTimeAxisPhotosAsync(long groupId, int typeId) {
        checkService();
        return service.getAllTimeAxisPhotos("public", "v3", groupId, typeId)
                .flatMap(new ApiCheckResultFunc<List<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<AlbumPhoto>> getMonthPhotosAsync(long groupId, int typeId, Date date, int pageIndex) {
        checkService();
        // The date becomes a year-month key through the yyyyMM pattern, a four-digit year then a
        // two-digit month, so every day within one month selects the same photos.
        return service.getMonthPhotos("public", "v3", groupId, typeId, Util_dateKt.format(date, "yyyyMM"), ALBUM_PHOTO_PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumDisplay> createAlbumAsync(AlbumDisplay album) {
        checkService();
        return service.createAlbum("public", "v3", album)
                .flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumDisplay> updateAlbumAsync(AlbumDisplay album) {
        checkService();
        return service.updateAlbum("public", "v3", album)
                .flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteAlbumAsync(long albumId) {
        checkService();
        return service.deleteAlbum("public", "v3", albumId)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumComplex> uploadAlbumPhotosAsync(AlbumPhotoUpload albumPhotos, boolean isAppend) {
        // isAppend is passed ahead of the upload body, and the reply is an AlbumComplex rather
        // than an AlbumDisplay.
        return service.uploadAlbumPhotos("public", "v3", isAppend, albumPhotos)
                .flatMap(new ApiCheckResultFunc<AlbumComplex>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumDisplay> deleteAlbumPhotosAsync(long albumId, List<Long> photoIds) {
        // Removes several photos of one album in a single request and answers with an
        // AlbumDisplay.
        return service.deleteAlbumPhotos("public", "v3", albumId, photoIds)
                .flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> updateAlbumPhotoDescAsync(AlbumPhoto albumPhoto) {
        checkService();
        return service.updateAlbumPhotoDesc("public", "v3", albumPhoto)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Same endpoint name as the single-photo overload, but sends a type, a group name and a list
     * of photo ids instead of one AlbumPhoto.
     */
    public static Observable<Object> updateAlbumPhotoDescAsync(long type, String groupName, List<Long> photoIds) {
        checkService();
        return service.updateAlbumPhotoDesc("public", "v3", type, groupName, photoIds)
                .flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumPhoto> getAlbumPhotoAsync(long photoId) {
        checkService();
        return service.getAlbumPhoto("public", "v3", photoId)
                .flatMap(new ApiCheckResultFunc<AlbumPhoto>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<AlbumPhoto>> getAlbumPhotosAsync(long albumId, int pageIndex) {
        checkService();
        // pageIndex is passed through unchanged; whether it starts at 0 or 1 is up to the server.
        return service.getAlbumPhotos("public", "v3", albumId, ALBUM_PHOTO_PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }
}
