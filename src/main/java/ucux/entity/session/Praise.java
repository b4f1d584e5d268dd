/*
 * Stores a praise record's ids, user name, picture, date, group id and scene as plain fields, and
 * exposes the date through DateComparator with a fixed true isAsc flag.
 */
package ucux.entity.session;

import java.util.Date;

import ucux.impl.DateComparator;

public class Praise implements DateComparator {

    private long praiseID;

    private long appID;

    private long BID;

    private long BUID;

    private long UID;

    private String UName;

    private String UPic;

    private Date date;

    private long GID;

    /**
     * Only its setter assigns Scence, since the constructor leaves it at 0.
     */
    private int Scence;

    public int getScence()
    {
        return Scence;
    }

    public void setScence(int Scence)
    {
        this.Scence = Scence;
    }

    /**
     * Takes nine values in field order and skips Scence. The Date parameter is assigned to the
     * date field through this.date.
     */
    public Praise(long praiseID, long appID, long BID, long BUID, long UID, String UName, String UPic, Date Date, long GID)
    {
        this.praiseID = praiseID;
        this.appID = appID;
        this.BID = BID;
        this.BUID = BUID;
        this.UID = UID;
        this.UName = UName;
        this.UPic = UPic;
        this.date = Date;
        this.GID = GID;
    }

    public Praise()
    {
    }

    public long getPraiseID()
    {
        return praiseID;
    }

    public void setPraiseID(long praiseID)
    {
        this.praiseID = praiseID;
    }

    public long getAppID()
    {
        return appID;
    }

    public void setAppID(long appID)
    {
        this.appID = appID;
    }

    public long getBID()
    {
        return BID;
    }

    public void setBID(long BID)
    {
        this.BID = BID;
    }

    public long getBUID()
    {
        return BUID;
    }

    public void setBUID(long BUID)
    {
        this.BUID = BUID;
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

    @Override
    public Date getDate()
    {
        return date;
    }

    public void setDate(Date Date)
    {
        this.date = Date;
    }

    public long getGID()
    {
        return GID;
    }

    public void setGID(long GID)
    {
        this.GID = GID;
    }

    /**
     * Returns true, unlike Comment, which returns false for the same flag.
     */
    @Override
    public boolean isAsc()
    {
        return true;
    }
}
