/*
 * Describes one receiver's status for an info item, with public fields alongside getters and
 * setters, and implements DateComparator. getDate picks signDate when IsSign is set and rvDate
 * otherwise, and isAsc is fixed to false; both are kept out of JSON output. Two instances are
 * equal when their RvID values match.
 */
package ucux.entity.session.sd;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.impl.DateComparator;

public class InfoReceiveMember implements DateComparator {

    public long getRvID() {
        return RvID;
    }

    public void setRvID(long rvID) {
        RvID = rvID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getInfoID() {
        return infoID;
    }

    public void setInfoID(long infoID) {
        this.infoID = infoID;
    }

    public String getRvName() {
        return rvName;
    }

    public void setRvName(String rvName) {
        this.rvName = rvName;
    }

    private long RvUID;

    public long getRvUID() {
        return RvUID;
    }

    public void setRvUID(long RvUID) {
        this.RvUID = RvUID;
    }

    public Date getRvDate() {
        return rvDate;
    }

    public void setRvDate(Date rvDate) {
        this.rvDate = rvDate;
    }

    public Date getSignDate() {
        return signDate;
    }

    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    private String UPic;

    public String getUPic() {
        return UPic;
    }

    public void setUPic(String UPic) {
        this.UPic = UPic;
    }

    @JSONField(serialize = false)
    @Override
    public Date getDate() {
        // With IsSign true the result is signDate even when it is null; rvDate is not used as a
        // fallback.
        if (this.IsSign)
            return signDate;
        return rvDate;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at RvID, so two members with RvID 7 are equal whatever their other
        // fields hold; null or any other type gives false.
        try {
            boolean isEquals = false;
            if (obj instanceof InfoReceiveMember) {
                InfoReceiveMember m = (InfoReceiveMember) obj;
                if (m.RvID == RvID)
                    isEquals = true;
            }
            return isEquals;
        } catch (Exception e) {
            return super.equals(obj);
        }
    }

    @JSONField(serialize = false)
    @Override
    public boolean isAsc() {
        // Constant false for DateComparator; no field changes it.
        return false;
    }

    public long RvID;

    public long GID;

    public long infoID;

    public String rvName;

    public Date rvDate;

    public Date signDate;

    public boolean IsApp;

    public boolean IsRead;

    public boolean IsSign;

    public boolean IsRv;

    public boolean IsSendSms;
}
