/*
 * Serializable album entry whose public fields are read through the IAlbum getters: the cover
 * comes from Pic, the title from Name, the count from Cnt and the date from MDate, along with the
 * description and type. Two source-only annotation holders list the allowed integer codes for
 * visibility and album type.
 */
package ucux.entity.common.album;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

import ucux.impl.IAlbum;

public class AlbumDisplay implements IAlbum, Serializable {

    /** static fields */
    private static final long serialVersionUID = 3743410864393893445L;

    /** fields */
    public long GID;
    public long AlbumID;
    public String Name;
    public String Pic;
    public String Desc;
    public Date MDate;
    public int Cnt;
    public int AblType;
    public int VisiblelType;

    public AlbumDisplay(){
    }

    /**
     * Fills only the group, album ID, name and type; every other field keeps its Java default of
     * null or 0.
     */
    public AlbumDisplay(long gid, long albumId, String name, int ablType){
        GID = gid;
        AlbumID = albumId;
        Name = name;
        AblType = ablType;
    }

    public String getAlbumCoverUrl() {
        return Pic;
    }

    public String getAlbumTitle(){
        return Name;
    }

    public int getAlbumCount(){
        return Cnt;
    }

    public Date getAlbumDate() {
        return MDate;
    }

    public String getAlbumDesc(){return Desc;}

    public int getAlbumType(){return AblType;}

    /**
     * Codes for VisiblelType; source retention means it is used only for compile-time checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlbumVisible {
        int All = 0;
        int Friend = 1;
        int Personal = 2;
    }

    /**
     * Integer codes for AblType, which getAlbumType returns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ABLType {
        int FIX = 1;
        int VIDEO = 2;
    }
}
