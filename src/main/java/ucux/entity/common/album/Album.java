/*
 * Extends the display album with four more public fields (UID, UName, UPic, Date) and keeps its
 * IAlbum getters.
 */
package ucux.entity.common.album;

import java.io.Serializable;
import java.util.Date;

import ucux.impl.IAlbum;

public class Album extends AlbumDisplay implements Serializable, IAlbum {

    public long UID;
    public String UName;
    public String UPic;
    public Date Date;

}
