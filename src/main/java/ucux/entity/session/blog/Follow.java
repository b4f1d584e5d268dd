/*
 * Stores one follow record with user name, picture, PY code, room id and status, and exposes
 * FollowID as its comparison id. It adds an isExcuting flag that only its own setter changes.
 */
package ucux.entity.session.blog;

import android.text.TextUtils;

import ucux.impl.IDComparator;

public class Follow implements IDComparator
{
    public Follow(long FollowID, long uID, String uName, String uPic, String py, long roomID, int status)
    {
        this.FollowID = FollowID;
        this.UID = uID;
        this.UName = uName;
        this.UPic = uPic;
        this.PY = py;
        this.roomID = roomID;
        this.status = status;
    }

    public Follow()
    {
    }

    public boolean isExcuting()
    {
        return isExcuting;
    }

    public void setExcuting(boolean flag)
    {
        this.isExcuting = flag;
    }

    /**
     * Neither constructor sets this flag, so it starts false.
     */
    private boolean isExcuting;

    private long FollowID;

    private long UID;

    private String UName;

    private String UPic;

    private String PY;

    private long roomID;

    private int status;

    @Override
    public long getComparatorID()
    {
        return FollowID;
    }

    /**
     * Returns a single space in place of a null or empty PY, so callers always get a non-empty
     * string.
     */
    public String getPYCode()
    {
        return TextUtils.isEmpty(PY) ? " " : PY;
    }

    /**
     * Takes the first character of PY, so "abc" gives "a". A null or empty PY gives a space, which
     * also keeps substring from running on an empty string.
     */
    public String getFirstChar()
    {
        return TextUtils.isEmpty(PY) ? " " : PY.substring(0, 1);
    }

    public long getFollowID()
    {
        return FollowID;
    }

    public void setFollowID(long followID)
    {
        FollowID = followID;
    }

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

    public String getPY()
    {
        return PY;
    }

    public void setPY(String PY)
    {
        this.PY = PY;
    }

    public long getRoomID()
    {
        return roomID;
    }

    public void setRoomID(long roomID)
    {
        this.roomID = roomID;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
