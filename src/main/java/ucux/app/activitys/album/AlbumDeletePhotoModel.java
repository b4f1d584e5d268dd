/*
 * Carries an album id and the ids of the photos to delete from it.
 */
package ucux.app.activitys.album;

import java.util.List;

public class AlbumDeletePhotoModel {
    public long AlbumId;
    public List<Long> IdList;
}
