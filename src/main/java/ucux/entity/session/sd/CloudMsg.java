/*
 * Carries one message as public fields with matching getters and setters, and exposes it as
 * SystemMessageData, where getMsgID and getContentType return CloudMsgID and Type. getBaseContent
 * turns the Type and Cont pair into a BaseContent through BaseContent.toRealContent on first use
 * and keeps the result for later calls. The interface getters and the cache are excluded from
 * fastjson in both directions.
 */
package ucux.entity.session.sd;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.base.SystemMessageData;
import ucux.entity.content.BaseContent;

public class CloudMsg implements SystemMessageData {
    public CloudMsg(long CloudMsgID, long UID, long CloudID, long SDID, Date Date, int Type, String Cont) {
        this.CloudMsgID = CloudMsgID;
        this.UID = UID;
        this.CloudID = CloudID;
        this.SDID = SDID;
        this.Date = Date;
        this.Type = Type;
        this.Cont = Cont;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public long getMsgID() {
        return CloudMsgID;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getContentType() {
        return Type;
    }

    /**
     * Cache for getBaseContent, kept out of JSON so that a deserialized copy rebuilds it from Type
     * and Cont.
     */
    @JSONField(serialize = false, deserialize = false)
    private BaseContent baseContent;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public BaseContent getBaseContent() {
        // Conversion runs only while the cache is null. Calling setType or setCont afterwards does
        // not clear it, so the earlier result keeps being returned. A null result from
        // toRealContent leaves the cache empty, so the conversion runs again on the next call.
        if (baseContent == null)
            baseContent = BaseContent.toRealContent(Type, Cont);
        return baseContent;
    }

    public long CloudMsgID;

    public long getCloudMsgID() {
        return CloudMsgID;
    }

    public void setCloudMsgID(long CloudMsgID) {
        this.CloudMsgID = CloudMsgID;
    }

    public long UID;

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public long CloudID;

    public long getCloudID() {
        return CloudID;
    }

    public void setCloudID(long CloudID) {
        this.CloudID = CloudID;
    }

    public long SDID;

    public long getSDID() {
        return SDID;
    }

    public void setSDID(long SDID) {
        this.SDID = SDID;
    }

    public Date Date;

    public Date getDate() {
        return Date;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    public int Type;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String Cont;

    public String getCont() {
        return Cont;
    }

    public void setCont(String Cont) {
        this.Cont = Cont;
    }

    public CloudMsg() {
    }
}
