/*
 * Upload request for one album: the target album ID, one shared description and the photo list,
 * which the constructor stores as given without copying.
 */
package ucux.entity.common.album;

import java.io.Serializable;
import java.util.List;

public class AlbumPhotoUpload implements Serializable {
    public long AlbumID;
    public String Desc;
    public List<AlbumPhotoSimple> Photos;

    public AlbumPhotoUpload(){}

    public AlbumPhotoUpload(long albumID, String desc, List<AlbumPhotoSimple> photos){
        this.AlbumID = albumID;
        this.Desc = desc;
        this.Photos = photos;
    }
}
