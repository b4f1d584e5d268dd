/*
 * Holds one room admin's user id, name, picture and level, as parsed from a room's admins JSON,
 * and derives creator status from the level.
 */
package ucux.entity.session.blog;

public class RoomAdmin
{
    private long UID;

    private String UName;

    private String UPic;

    private int level;

    public long getUID()
    {
        return UID;
    }

    public void setUID(long UID)
    {
        this.UID = UID;
    }

    public String getUName()
    {
        return UName;
    }

    public void setUName(String UName)
    {
        this.UName = UName;
    }

    public String getUPic()
    {
        return UPic;
    }

    public void setUPic(String UPic)
    {
        this.UPic = UPic;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * True only for level 2. Any other level, including the default 0, counts as not the creator.
     */
    public boolean isCreator() {
        return  level == 2;
    }
}
