/*
 * Holds one info item and moves it between components as an Android Parcelable and through
 * fastjson as a bean. The cont field holds the item's content as JSON text; getInfoContent parses
 * it into an InfoContent on demand and caches the result, and updateCont writes the cached object
 * back into cont. writeToParcel and CREATOR must handle the same fields in the same order and
 * types, since a Parcel carries no field names. Permissions exist twice, as the rvs text and as a
 * GroupPermission list, and the list is the one written to JSON under the name "rvs".
 */
package ucux.entity.session.sd;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.annotation.InfoLevel;
import ucux.entity.content.InfoContent;
import ucux.entity.relation.contact.GroupPermission;
import ucux.impl.IDComparator;

public class Info implements Parcelable, IDComparator {

    @InfoLevel
    private int Level;

    private long infoID;

    private long GID;

    private int infoTypeID;

    private long UID;

    private String author;

    private Date date;

    private String desc;

    private boolean allowComm;

    private boolean timer;

    private boolean timerSend;

    private String timerDate;

    private boolean sign;

    private int signCnt;

    private int commCnt;

    private int praiseCnt;

    private int rvSum;

    private int rvCnt;

    private int contType;

    private String cont;

    private String pic;

    private String infoTypeName;

    private boolean isPraise;

    private boolean isFav;

    private boolean isSign;

    private boolean SendSms;

    private String rvs;

    private String sendErrorMsg;

    private String uuid;

    private String subjectName;

    /**
     * The IDComparator identity is infoID; this getter is kept out of JSON output.
     */
    @JSONField(serialize = false)
    @Override
    public long getComparatorID() {
        return infoID;
    }

    /**
     * Kept out of JSON output so that the "rvs" name in written JSON carries the permission list
     * from getGroupPermissionModels instead of this text.
     */
    @JSONField(serialize = false)
    public String getRvs() {
        return rvs;
    }

    /**
     * Written to JSON as "rvs", in place of the text field of that name.
     */
    @JSONField(name = "rvs")
    public List<GroupPermission> getGroupPermissionModels() {
        return groupPermissionModels;
    }

    public void setGroupPermissionModels(List<GroupPermission> groupPermissionModels) {
        this.groupPermissionModels = groupPermissionModels;
    }

    private List<GroupPermission> groupPermissionModels;

    /**
     * Parsed form of cont, never written to a Parcel. After unparcelling it is rebuilt from cont,
     * so edits made through setInfoContent survive only once updateCont has copied them into cont.
     */
    private InfoContent infoContent;

    @JSONField(serialize = false)
    public InfoContent getInfoContent() {
        // Parses only when nothing is cached and cont has text; with null or empty cont and
        // nothing cached, the result is null.
        if (infoContent == null && !TextUtils.isEmpty(cont)) {
            try {
                infoContent = FastJsonKt.toObject(cont, InfoContent.class);
                // A null parse result and a thrown exception both produce a placeholder whose desc
                // is a fixed prefix followed by the raw cont. The placeholder is cached, so
                // parsing is not retried.
                if (infoContent == null) {
                    infoContent = new InfoContent();
                    infoContent.setDesc("获取信息内容失败:" + cont);
                }
            } catch (Exception ex) {
                infoContent = new InfoContent();
                infoContent.setDesc("获取信息内容失败:" + cont);
            }
        }
        return infoContent;
    }

    public void setInfoContent(InfoContent infoContent) {
        this.infoContent = infoContent;
    }

    public String getSendErrorMsg() {
        return sendErrorMsg;
    }

    public void setSendErrorMsg(String sendErrorMsg) {
        this.sendErrorMsg = sendErrorMsg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * No file descriptors are written, so the result is 0; kept out of JSON output.
     */
    @JSONField(serialize = false)
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as ints, 1 for true and 0 for false, and the field order here must match
     * createFromParcel step for step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(allowComm ? 1 : 0);
        dest.writeString(author);
        dest.writeInt(commCnt);
        dest.writeString(cont);
        dest.writeInt(contType);
        // A null date is written as 0 and read back as null, so a date at exactly epoch
        // millisecond 0 also comes back as null.
        if (date == null)
            dest.writeLong(0);
        else
            dest.writeLong(date.getTime());

        dest.writeString(desc);
        dest.writeLong(GID);

        // -1 marks an absent or empty permission list
        if (groupPermissionModels == null || groupPermissionModels.size() == 0) {
            dest.writeInt(-1);
        } else {
            // Marker 0 comes before the list. The reader treats any marker other than -1 as a
            // list, so an empty list written here comes back as null.
            dest.writeInt(0);
            dest.writeList(groupPermissionModels);
        }

        dest.writeLong(infoID);
        dest.writeInt(infoTypeID);
        dest.writeString(infoTypeName);
        dest.writeInt(isFav ? 1 : 0);
        dest.writeInt(isSign ? 1 : 0);
        dest.writeInt(isPraise ? 1 : 0);
        dest.writeString(pic);
        dest.writeInt(praiseCnt);
        dest.writeInt(rvCnt);

        dest.writeString(rvs);
        dest.writeInt(rvSum);
        dest.writeInt(SendSms ? 1 : 0);
        dest.writeInt(sign ? 1 : 0);
        dest.writeInt(signCnt);
        dest.writeString(subjectName);
        dest.writeInt(timer ? 1 : 0);
        // A null timerDate is written as "", so an unparcelled copy holds "" rather than null.
        dest.writeString(timerDate == null ? "" : timerDate);
        dest.writeInt(timerSend ? 1 : 0);
        dest.writeLong(UID);
        dest.writeString(uuid);
        // BGuid gets the same null-to-"" treatment.
        dest.writeString(BGuid == null ? "" : BGuid);
        // Level is the last value. sendErrorMsg and the cached InfoContent are never written, so
        // both are null in an unparcelled copy until getInfoContent reparses cont.
        dest.writeInt(Level);

    }

    public long getInfoID() {
        return infoID;
    }

    public void setInfoID(long infoID) {
        this.infoID = infoID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public int getInfoTypeID() {
        return infoTypeID;
    }

    public void setInfoTypeID(int infoTypeID) {
        this.infoTypeID = infoTypeID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean getAllowComm() {
        return allowComm;
    }

    public void setAllowComm(boolean allowComm) {
        this.allowComm = allowComm;
    }

    public boolean getTimer() {
        return timer;
    }

    public void setTimer(boolean timer) {
        this.timer = timer;
    }

    public boolean getTimerSend() {
        return timerSend;
    }

    public void setTimerSend(boolean timerSend) {
        this.timerSend = timerSend;
    }

    public String getTimerDate() {
        return timerDate;
    }

    public void setTimerDate(String timerDate) {
        this.timerDate = timerDate;
    }

    public boolean getSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public int getSignCnt() {
        return signCnt;
    }

    public void setSignCnt(int signCnt) {
        this.signCnt = signCnt;
    }

    public int getCommCnt() {
        return commCnt;
    }

    public void setCommCnt(int commCnt) {
        this.commCnt = commCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getRvSum() {
        return rvSum;
    }

    public void setRvSum(int rvSum) {
        this.rvSum = rvSum;
    }

    public int getRvCnt() {
        return rvCnt;
    }

    public void setRvCnt(int rvCnt) {
        this.rvCnt = rvCnt;
    }

    public int getContType() {
        return contType;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    /**
     * Serializes whatever getInfoContent returns into cont, which also triggers the parse if
     * nothing is cached yet; a placeholder from a failed parse is serialized as well.
     */
    public void updateCont() {
        this.cont = FastJsonKt.toJson(getInfoContent());
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getInfoTypeName() {
        return infoTypeName;
    }

    public void setInfoTypeName(String infoTypeName) {
        this.infoTypeName = infoTypeName;
    }

    public boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean getIsSign() {
        return isSign;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    public boolean getSendSms() {
        return SendSms;
    }

    public void setSendSms(boolean sendSms) {
        SendSms = sendSms;
    }

    public void setRvs(String rvs) {
        this.rvs = rvs;
    }

    private String BGuid;

    public String getBGuid() {
        return BGuid;
    }

    public void setBGuid(String BGuid) {
        this.BGuid = BGuid;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    /**
     * Does not take subjectName, uuid, sendErrorMsg or the permission list; those keep their
     * defaults, and the list must be set separately.
     */
    public Info(long infoID, long GID, int infoTypeID, long UID, String author, Date date, String desc, boolean allowComm, boolean timer, boolean timerSend, String timerDate, boolean sign, int signCnt, int commCnt, int praiseCnt, int rvSum, int rvCnt, int contType, String cont, String pic, String infoTypeName, boolean isPraise, boolean isFav, boolean isSign, boolean SendSms, String rvs, String BGuid, int level) {
        this.infoID = infoID;
        this.GID = GID;
        this.infoTypeID = infoTypeID;
        this.UID = UID;
        this.author = author;
        this.date = date;
        this.desc = desc;
        this.allowComm = allowComm;
        this.timer = timer;
        this.timerSend = timerSend;
        this.timerDate = timerDate;
        this.sign = sign;
        this.signCnt = signCnt;
        this.commCnt = commCnt;
        this.praiseCnt = praiseCnt;
        this.rvSum = rvSum;
        this.rvCnt = rvCnt;
        this.contType = contType;
        this.cont = cont;
        this.pic = pic;
        this.infoTypeName = infoTypeName;
        this.isPraise = isPraise;
        this.isFav = isFav;
        this.isSign = isSign;
        this.SendSms = SendSms;
        this.rvs = rvs;
        this.BGuid = BGuid;
        Level = level;
    }

    /**
     * Needed by CREATOR, which builds an empty instance and assigns its fields directly.
     */
    public Info() {
    }

    /**
     * Reads back in writeToParcel's order; a boolean is true only when its int is exactly 1.
     */
    public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) {
            Info info = new Info();
            info.allowComm = in.readInt() == 1;
            info.author = in.readString();
            info.commCnt = in.readInt();
            info.cont = in.readString();
            info.contType = in.readInt();
            // Zero is the marker written for a missing date.
            long dl = in.readLong();
            if (dl == 0)
                info.date = null;
            else
                info.date = new Date(dl);

            info.desc = in.readString();
            info.GID = in.readLong();
            // -1 means no list. Any other marker allocates a list and fills it with readList,
            // using GroupPermission's class loader to rebuild the elements.
            int readByte = in.readInt();
            if (readByte == -1) {
                info.groupPermissionModels = null;
            } else {
                info.groupPermissionModels = new ArrayList<>();
                in.readList(info.groupPermissionModels, GroupPermission.class.getClassLoader());
            }

            info.infoID = in.readLong();

            info.infoTypeID = in.readInt();
            info.infoTypeName = in.readString();
            info.isFav = in.readInt() == 1;
            info.isSign = in.readInt() == 1;
            info.isPraise = in.readInt() == 1;
            info.pic = in.readString();
            info.praiseCnt = in.readInt();
            info.rvCnt = in.readInt();
            info.rvs = in.readString();
            info.rvSum = in.readInt();
            info.SendSms = in.readInt() == 1;
            info.sign = in.readInt() == 1;
            info.signCnt = in.readInt();
            info.subjectName = in.readString();
            info.timer = in.readInt() == 1;
            info.timerDate = in.readString();
            info.timerSend = in.readInt() == 1;
            info.UID = in.readLong();
            info.uuid = in.readString();
            info.BGuid = in.readString();
            info.Level = in.readInt();
            return info;
        }

        // Array factory required by Parcelable.Creator; every slot starts null.
        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };
}
