/*
 * Posts album events on the default EventBus, each under a string tag that subscribers pick by.
 * Creating, deleting or editing an album posts the specific event and then ALBUM_CHANGED. Adding
 * or deleting photos posts the specific event, then ALBUM_CHANGED, then ALBUM_PHOTO_CHANGED with
 * the integer 1 as payload. ALBUM_CHANGED always carries 1. ALBUM_PHOTO_CHANGED carries either 1
 * or an AlbumDisplay, depending on which overload posts it.
 */
package ucux.app.activitys.album;

import java.util.List;

import org.simple.eventbus.EventBus;

import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;

public class AlbumEvent {
    public static final String ALBUM_CREATE = "ALBUM_CREATE";
    public static final String ALBUM_DELETE = "ALBUM_DELETE";
    public static final String ALBUM_INFO_CHANGE = "ALBUM_INFO_CHANGE";
    public static final String ALBUM_CHANGED = "ALBUM_CHANGED";
    public static final String ALBUM_PHOTO_CHANGED = "ALBUM_PHOTO_CHANGED";
    /**
     * The tag string differs from the constant's name, so subscribers must use the constant and
     * not a string built from the name.
     */
    public static final String ALBUM_CHOICE_ITEM_COUNT_CHANGE = "ALBUM_ITEM_COUNT_CHANGE";
    public static final String ALBUM_DELETE_PHOTOS = "ALBUM_DELETE_PHOTOS";
    public static final String ALBUM_ADD_PHOTOS = "ALBUM_ADD_PHOTOS";


    //选择数量变化，传递所有数量
    public static void postAlbumChoiceCountChange(int count) {
        EventBus.getDefault().post(count, ALBUM_CHOICE_ITEM_COUNT_CHANGE);
    }

    public static void postAlbumChanged() {
        EventBus.getDefault().post(1, ALBUM_CHANGED);
    }

    public static void postAlbumPhotoChanged() {
        EventBus.getDefault().post(1, ALBUM_PHOTO_CHANGED);
    }

    /**
     * This tag is also posted with an Integer payload elsewhere in this class, so a handler must
     * be written for the payload type it expects.
     */
    public static void postAlbumPhotoChanged(AlbumDisplay value) {
        EventBus.getDefault().post(value, ALBUM_PHOTO_CHANGED);
    }

    public static void postAlbumInfoChanged(AlbumDisplay value){
        EventBus.getDefault().post(value, ALBUM_INFO_CHANGE);
        postAlbumChanged();
    }

    public static void postAlbumCreate(AlbumDisplay value){
        EventBus.getDefault().post(value, ALBUM_CREATE);
        postAlbumChanged();
    }

    public static void postAlbumDelete(AlbumDisplay value){
        EventBus.getDefault().post(value, ALBUM_DELETE);
        postAlbumChanged();
    }

    public static void postAlbumDeletePhotos(long albumId, List<java.lang.Long> photos){
        // The album id and the photo id list are wrapped in one AlbumDeletePhotoModel, so
        // subscribers get both in a single event.
        AlbumDeletePhotoModel item = new AlbumDeletePhotoModel();
        item.AlbumId = albumId;
        item.IdList = photos;
        EventBus.getDefault().post(item, ALBUM_DELETE_PHOTOS);
        postAlbumChanged();
        postAlbumPhotoChanged();
    }

    public static void postAlbumAddPhotos(List<AlbumPhoto> photos){
        EventBus.getDefault().post(photos, ALBUM_ADD_PHOTOS);
        postAlbumChanged();
        postAlbumPhotoChanged();
    }
}
