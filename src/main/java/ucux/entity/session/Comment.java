/*
 * Holds one comment record and adapts it to the ID, date and topic-comment display interfaces. The
 * constructor or setters fill the plain fields, and the display methods derive their values from
 * those fields. getDisplayText lazily parses the cont string into an InfoCmtContent, caches it in
 * _realContentEntity and shares it with getInfoCmtContent. Getters marked with JSONField serialize
 * and deserialize false are kept out of fastjson conversion, so JSON carries only the stored
 * fields.
 */
package ucux.entity.session;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_stringKt;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

import ucux.entity.content.InfoCmtContent;
import ucux.impl.DateComparator;
import ucux.impl.IDComparator;
import ucux.impl.TopicCommentDisplay;

public class Comment implements IDComparator,DateComparator,TopicCommentDisplay
{

    private long commID;

    private int Scence;

    private long BID;

    private long BUID;

    private long PCommID;

    private long PUID;

    private String PUName;

    private String PDesc;

    private long UID;

    private String UName;

    private String UPic;

    private Date date;

    private int contType;

    private String cont;

    private boolean isDel;

    private long GID;

    private long BRID;

    /**
     * Arguments map one to one onto the fields in declaration order, with isdel, gid and brid
     * last, so positional callers must keep that order.
     */
    public Comment(long commID, int scence, long bid, long buid, long PCommID, long puid, String puname, String PDesc, long uid, String uname, String upic, Date date, int contType, String cont, boolean isdel, long gid, long brid)
    {
        this.commID = commID;
        this.Scence = scence;
        this.BID = bid;
        this.BUID = buid;
        this.PCommID = PCommID;
        this.PUID = puid;
        this.PUName = puname;
        this.PDesc = PDesc;

        this.UID = uid;
        this.UName = uname;
        this.UPic = upic;
        this.date = date;
        this.contType = contType;
        this.cont = cont;
        this.isDel = isdel;
        this.GID = gid;
        this.BRID=brid;
    }

    public Comment()
    {
    }

    /**
     * Calls getDisplayText only to fill the cache as a side effect, then returns the cached
     * entity. The result is null when cont is null or empty.
     */
    @JSONField(serialize = false, deserialize = false)
    public InfoCmtContent getInfoCmtContent() {
        this.getDisplayText();
        return this._realContentEntity;
    }

    /**
     * Cache for the parsed cont that later calls reuse. It is excluded from JSON, so only cont
     * carries the content there.
     */
    @JSONField(serialize = false, deserialize = false)
    private InfoCmtContent _realContentEntity;

    /**
     * Extra message whose getter and setter are both excluded from fastjson conversion.
     */
    private String exMsg;

    @JSONField(serialize = false, deserialize = false)
    public String getExMsg() {
        return exMsg;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setExMsg(String exMsg) {
        this.exMsg = exMsg;
    }

    public long getCommID()
    {
        return commID;
    }

    public void setCommID(long commID)
    {
        this.commID = commID;
    }

    public int getScence()
    {
        return Scence;
    }

    public void setScence(int Scence)
    {
        this.Scence = Scence;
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

    public long getPCommID()
    {
        return PCommID;
    }

    public void setPCommID(long PCommID)
    {
        this.PCommID = PCommID;
    }

    public long getPUID()
    {
        return PUID;
    }

    public void setPUID(long PUID)
    {
        this.PUID = PUID;
    }

    public String getPUName()
    {
        return PUName;
    }

    public void setPUName(String PUName)
    {
        this.PUName = PUName;
    }

    public String getPDesc()
    {
        return PDesc;
    }

    public void setPDesc(String PDesc)
    {
        this.PDesc = PDesc;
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

    public void setUPic(String upic)
    {
        this.UPic = upic;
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

    public int getContType()
    {
        return contType;
    }

    public void setContType(int ContType)
    {
        this.contType = ContType;
    }

    public String getCont()
    {
        return cont;
    }

    public void setCont(String Cont)
    {
        this.cont = Cont;
    }

    public boolean getIsDel()
    {
        return isDel;
    }

    public void setIsDel(boolean IsDel)
    {
        this.isDel = IsDel;
    }

    public long getGID()
    {
        return GID;
    }

    public void setGID(long GID)
    {
        this.GID = GID;
    }

    public long getBRID()
    {
        return BRID;
    }

    public void setBRID(long BRID)
    {
        this.BRID = BRID;
    }

    /**
     * The comparator id, getDisplaySno and getDisplayId all return commID.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public long getComparatorID()
    {
        return this.commID;
    }

    /**
     * Fixed at false, while Praise returns true for the same flag, so the two record types report
     * opposite values to the comparator interfaces.
     */
    @Override
    public boolean isAsc()
    {
        return false;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public long getDisplaySno() {
        return this.commID;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public long getDisplayGid() {
        return this.GID;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public long getDisplayUid() {
        return this.UID;
    }

    @JSONField(serialize = false, deserialize = false)
    public @Nullable
    String getDisplayUserName() {
        return this.UName;
    }

    /**
     * Parses cont only when cont is non-empty and no entity is cached yet, so later calls reuse
     * the first result. If the conversion throws, a fresh InfoCmtContent is built with the raw
     * cont as its description, so plain text still shows. For example, cont "hello" that cannot be
     * parsed yields "hello". With cont null or empty, nothing is built and an empty string is
     * returned.
     */
    @JSONField(serialize = false, deserialize = false)
    public @Nullable
    String getDisplayText() {
        if(!Util_stringKt.isNullOrEmpty(this.cont) && this._realContentEntity == null)
        {
            try {
                this._realContentEntity = FastJsonKt.toObject(this.cont, InfoCmtContent.class);
            } catch (Exception ex) {
                this._realContentEntity = new InfoCmtContent();
                this._realContentEntity.setDesc(this.cont);
            }
        }
        return _realContentEntity == null ? "" : _realContentEntity.getDesc();
    }

    @JSONField(serialize = false, deserialize = false)
    public @Nullable Date getDisplayDate() {
        return this.date;
    }

    @JSONField(serialize = false, deserialize = false)
    public long getDisplayId() {
        return commID;
    }
}
