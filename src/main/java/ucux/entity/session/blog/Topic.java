/*
 * A circle topic record that supplies list display through ICircleListView and can be written to
 * an Android Parcel. The top praises and comments are kept as JSON strings and parsed with
 * FastJsonKt on each read. The content string is parsed once and cached in infoContent.
 * writeToParcel and CREATOR must write and read fields in the same order. sendErrorMsg,
 * FollowerStatus and infoContent are not parceled, so a copy comes back with them unset and
 * rebuilds content from cont on demand.
 */
package ucux.entity.session.blog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ucux.bl.R;
import ucux.entity.content.InfoContent;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.impl.ICircleListView;
import ucux.lib.util.DateFormater;

public class Topic implements ICircleListView, Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; shifting either side misaligns
     * every later value. Dates use -1 for null, and booleans are ints where only 1 means true.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            Topic rtnValue = new Topic();

            long cdate = source.readLong();
            if (cdate == -1)
                rtnValue.CDate = null;
            else
                rtnValue.CDate = new Date(cdate);

            rtnValue.cmtCnt = source.readInt();
            rtnValue.cont = source.readString();
            rtnValue.contType = source.readInt();
            rtnValue.floorNo = source.readInt();
            rtnValue.hot = source.readInt();
            rtnValue.isDel = source.readInt() == 1;
            rtnValue.isPraise = source.readInt() == 1;
            rtnValue.isTop = source.readInt() == 1;
            rtnValue.PID = source.readLong();
            rtnValue.praiseCnt = source.readInt();

            long pushDate = source.readLong();
            if (pushDate == -1)
                rtnValue.PushDate = null;
            else
                rtnValue.PushDate = new Date(pushDate);

            rtnValue.roomID = source.readLong();

            long rplDate = source.readLong();
            if (rplDate == -1)
                rtnValue.RplDate = null;
            else
                rtnValue.RplDate = new Date(rplDate);

            rtnValue.subTopicCnt = source.readInt();
            rtnValue.topComments = source.readString();
            rtnValue.TopicID = source.readLong();
            rtnValue.topPraises = source.readString();
            rtnValue.UID = source.readLong();
            rtnValue.UName = source.readString();
            rtnValue.UPic = source.readString();
            rtnValue.uuid = source.readString();

            return rtnValue;
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
    private String sendErrorMsg;//failed message
    private String uuid;
    private long TopicID;
    private long roomID;
    private int hot;
    private int contType;
    private String cont;
    private long UID;
    private String UName;
    private String UPic;
    private long PID;
    private Date CDate;
    private Date RplDate;
    private Date PushDate;
    private int subTopicCnt;
    private int cmtCnt;
    private int praiseCnt;
    private boolean isDel;
    private boolean isTop;
    /**
     * Both hold JSON arrays as text. The getTop5 methods parse them on each call, and the add and
     * remove methods rewrite them.
     */
    private String topComments;
    private String topPraises;
    private boolean isPraise;
    private int floorNo;
    private int FollowerStatus;

    /**
     * serialize = false keeps these derived getters out of fastjson output, so the JSON form holds
     * only the stored fields.
     */
    @JSONField(serialize = false)
    @Override
    public List<Praise> getTop5Praises() {
        List<Praise> rtnValue = null;
        // Returns null, not an empty list, when the text is empty or fails to parse. The list is
        // not trimmed here, so it holds every parsed entry.
        if (!TextUtils.isEmpty(topPraises)) {
            try {
                rtnValue = FastJsonKt.toObjectList(topPraises, Praise.class);
            } catch (Exception ex) {
            }
        }
        return rtnValue;
    }

    /**
     * Duplicates are found by UID alone: with UIDs 3 and 7 stored, adding any praise with UID 7
     * changes nothing, while adding 9 gives three entries. praiseCnt and isPraise are left as they
     * are.
     */
    public void addTopPraises(Praise data) {
        List<Praise> temp = getTop5Praises();
        // An unparsable topPraises also lands here, so the new list replaces the old text with
        // just this praise.
        if (temp == null) {
            temp = new ArrayList<Praise>();
        } else {
            for (Praise praise : temp) {
                if (praise.getUID() == data.getUID())
                    return;
            }
        }
        temp.add(data);
        topPraises = FastJsonKt.toJson(temp);
    }

    public void removeTopPraises(Praise data) {
        // Removes only the first entry with the same UID. When none matches, topPraises is left
        // untouched, even if it was null or unparsable.
        List<Praise> temp = getTop5Praises();
        if (temp == null) {
            temp = new ArrayList<Praise>();
        }

        Iterator<Praise> iterator = temp.iterator();
        while (iterator.hasNext()) {
            Praise praise = iterator.next();
            if (praise.getUID() == data.getUID()) {
                iterator.remove();//using for loop can happen ConcurrentModificationException Exception
                topPraises = FastJsonKt.toJson(temp);
                break;
            }
        }
    }

    @JSONField(serialize = false)
    @Override
    public List<Comment> getTop5Comment() {

        List<Comment> rtnValue = null;
        // Same contract as getTop5Praises: null on empty or malformed text, and no trimming.
        if (!TextUtils.isEmpty(topComments)) {
            try {
                rtnValue = FastJsonKt.toObjectList(topComments, Comment.class);
            } catch (Exception ex) {
            }
        }
        return rtnValue;
    }

    @JSONField(serialize = false)
    @Override
    public long getPrimaryId() {
        return TopicID;
    }

    @JSONField(serialize = false)
    @Override
    public boolean isAsc() {
        return false;
    }

    @JSONField(serialize = false)
    @Override
    public Date getDate() {
        // Reports the reply date, not CDate, as the item's date; getDateString uses the same
        // field.
        return RplDate;
    }

    @JSONField(serialize = false)
    @Override
    public String getPic() {
        return UPic;
    }

    @JSONField(serialize = false)
    @Override
    public int getDefaultPic() {
        return R.drawable.skin_ph_avatar;
    }

    @JSONField(serialize = false)
    @Override
    public String getName() {
        return UName;
    }

    @JSONField(serialize = false)
    @Override
    public String getDateString() {
        // A missing reply date shows as a dash.
        return RplDate == null ? "-" : DateFormater.toFriendlyString(RplDate);
    }

    @JSONField(serialize = false)
    @Override
    public int getFavCnt() {
        // The praise count is what the interface receives as the favourite count.
        return praiseCnt;
    }

    @JSONField(serialize = false)
    @Override
    public boolean isHotArtical() {
        // Only the value 1 counts as hot; for example, 2 returns false.
        return hot == 1;
    }

    /**
     * Cache for getContent, set directly by setInfoContent and never parceled.
     */
    private InfoContent infoContent;

    @JSONField(serialize = false)
    @Override
    public InfoContent getContent() {
        // Parses only while nothing is cached. After setCont changes cont, the old parsed content
        // is still returned unless setInfoContent replaces it.
        if (!TextUtils.isEmpty(cont) && infoContent == null) {
            try {
                infoContent = FastJsonKt.toObject(cont, InfoContent.class);

                // Text that is not InfoContent JSON, or that parses to null, becomes plain content
                // whose description is the raw string.
                if (infoContent == null) {
                    infoContent = new InfoContent();
                    infoContent.setDesc(cont);
                }
            } catch (Exception ex) {
                infoContent = new InfoContent();
                infoContent.setDesc(cont);
            }
        }

        // Null when cont is empty and nothing was set.
        return infoContent;
    }

    public void setInfoContent(InfoContent infoContent) {
        this.infoContent = infoContent;
    }

    @JSONField(serialize = false)
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format read by CREATOR; -1 marks a null date.
        if (this.CDate == null)
            dest.writeLong(-1);
        else
            dest.writeLong(this.CDate.getTime());

        dest.writeInt(this.cmtCnt);
        dest.writeString(this.cont);
        dest.writeInt(this.contType);
        dest.writeInt(this.floorNo);
        dest.writeInt(this.hot);
        dest.writeInt(this.isDel ? 1 : 0);
        dest.writeInt(this.isPraise ? 1 : 0);
        dest.writeInt(this.isTop ? 1 : 0);
        dest.writeLong(this.PID);
        dest.writeInt(this.praiseCnt);

        if (this.PushDate == null)
            dest.writeLong(-1);
        else
            dest.writeLong(this.PushDate.getTime());

        dest.writeLong(this.roomID);

        if (this.RplDate == null)
            dest.writeLong(-1);
        else
            dest.writeLong(this.RplDate.getTime());

        dest.writeInt(this.subTopicCnt);
        dest.writeString(this.topComments);
        dest.writeLong(this.TopicID);
        dest.writeString(this.topPraises);
        dest.writeLong(this.UID);
        dest.writeString(this.UName);
        dest.writeString(this.UPic);

        // uuid is last on both sides; a new field must go at the same position in writeToParcel
        // and CREATOR.
        dest.writeString(this.uuid);
    }

    /**
     * Leaves uuid, sendErrorMsg and infoContent unset; content is parsed from cont on the first
     * getContent call.
     */
    public Topic(long TopicID, long roomID, int hot, int contType, String cont, long UID, String UName, String UPic,
                 long PID, Date CDate, Date RplDate, Date PushDate, int subTopicCnt, int cmtCnt, int praiseCnt,
                 boolean isDel, boolean isTop, String topComments, String topPraises, boolean isPraise,
                 int floorNo, int FollowerStatus) {
        this.TopicID = TopicID;
        this.roomID = roomID;
        this.hot = hot;
        this.contType = contType;
        this.cont = cont;
        this.UID = UID;
        this.UName = UName;
        this.UPic = UPic;
        this.PID = PID;
        this.CDate = CDate;
        this.RplDate = RplDate;
        this.PushDate = PushDate;
        this.subTopicCnt = subTopicCnt;
        this.cmtCnt = cmtCnt;
        this.praiseCnt = praiseCnt;
        this.isDel = isDel;
        this.isTop = isTop;
        this.topComments = topComments;
        this.topPraises = topPraises;
        this.isPraise = isPraise;
        this.floorNo = floorNo;
        this.FollowerStatus = FollowerStatus;
    }

    /**
     * Needed by CREATOR, which fills fields after construction.
     */
    public Topic() {
    }

    /**
     * Equality is topic ID plus room ID; hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        // Anything that is not a Topic, including null, is unequal. Content, counts and uuid do
        // not take part, so a topic whose other fields changed still equals its earlier copy.
        if (o instanceof Topic) {
            Topic anOther = (Topic) o;
            return anOther.getTopicID() == getTopicID() &&
                    anOther.getRoomID() == getRoomID();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low 32 bits together with XOR, then combines the two with 31.
        // Example: TopicID 5 and roomID 2 give 5 * 31 + 2 = 157.
        int result = (int) (TopicID ^ (TopicID >>> 32));
        result = 31 * result + (int) (roomID ^ (roomID >>> 32));
        return result;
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

    public long getTopicID() {
        return TopicID;
    }

    public void setTopicID(long topicID) {
        TopicID = topicID;
    }

    public long getRoomID() {
        return roomID;
    }

    public void setRoomID(long roomID) {
        this.roomID = roomID;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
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

    /**
     * Does not clear the cached infoContent, so getContent keeps returning content parsed from the
     * previous text.
     */
    public void setCont(String cont) {
        this.cont = cont;
    }

    public void updateCont() {
        // Serializes the current content back into cont. Plain-text cont that getContent wrapped
        // becomes InfoContent JSON after this call.
        cont = FastJsonKt.toJson(getContent());
    }

    @Override
    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getUPic() {
        return UPic;
    }

    public void setUPic(String UPic) {
        this.UPic = UPic;
    }

    public long getPID() {
        return PID;
    }

    public void setPID(long PID) {
        this.PID = PID;
    }

    public Date getCDate() {
        return CDate;
    }

    public void setCDate(Date CDate) {
        this.CDate = CDate;
    }

    public Date getRplDate() {
        return RplDate;
    }

    public void setRplDate(Date rplDate) {
        RplDate = rplDate;
    }

    public Date getPushDate() {
        return PushDate;
    }

    public void setPushDate(Date pushDate) {
        PushDate = pushDate;
    }

    public int getSubTopicCnt() {
        return subTopicCnt;
    }

    public void setSubTopicCnt(int subTopicCnt) {
        this.subTopicCnt = subTopicCnt;
    }

    @Override
    public int getCmtCnt() {
        return cmtCnt;
    }

    public void setCmtCnt(int cmtCnt) {
        this.cmtCnt = cmtCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public boolean getIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public String getTopComments() {
        return topComments;
    }

    public void setTopComments(String topComments) {
        this.topComments = topComments;
    }

    public String getTopPraises() {
        return topPraises;
    }

    public void setTopPraises(String topPraises) {
        this.topPraises = topPraises;
    }

    @Override
    public boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    @Override
    public int getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(int floorNo) {
        this.floorNo = floorNo;
    }

    public int getFollowerStatus() {
        return FollowerStatus;
    }

    public void setFollowerStatus(int followerStatus) {
        FollowerStatus = followerStatus;
    }
}
