/*
 * Bean for one album group, holding its ID, name, picture, album count and photo count, all
 * private and reached only through the getters and setters.
 */
package ucux.entity.common.album;

public class AlbumGroup {
    private long GID;
    private String GName;
    private String Pic;
    private int AlbumCnt;
    private int PhotoCnt;

    public long getGID() {
        return GID;
    }

    /**
     * The parameter has the same name as the field, so the assignment needs this; setters whose
     * parameter starts lowercase assign directly.
     */
    public void setGID(long GID) {
        this.GID = GID;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public int getAlbumCnt() {
        return AlbumCnt;
    }

    public void setAlbumCnt(int albumCnt) {
        AlbumCnt = albumCnt;
    }

    public int getPhotoCnt() {
        return PhotoCnt;
    }

    public void setPhotoCnt(int photoCnt) {
        PhotoCnt = photoCnt;
    }

}
