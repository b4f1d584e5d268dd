/*
 * Holds one topic post in a room as public fields, and moves it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel walk the same fields in the same order.
 * Adding, removing or reordering a field must therefore be done in both places, or every later
 * field reads the wrong bytes. Nullable dates travel as epoch milliseconds with -1 standing for
 * null, and booleans travel as 1 or 0. Identity rests on TopicID and RoomID alone, so copies with
 * different counters or text still match in sets and maps.
 */
package ucux.model.sns.fblog;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * The getters and setters just expose the public fields, so either style of access sees the same
 * state.
 */
public class Topic implements Parcelable {

    public long TopicID;
    public long RoomID;
    public int Hot;
    public int ContType;
    public String Cont;
    public long UID;
    public String UName;
    public String UPic;
    public long PID;
    public Date CDate;
    public Date RplDate;
    public Date PushDate;
    public int SubTopicCnt;
    public int CmtCnt;
    public int PraiseCnt;
    public boolean IsTop;
    public String TopComments;
    public String TopPraises;
    public boolean IsPraise;
    public int FloorNo;
    public int FollowerStatus;//敏感词处罚追踪状态

    /**
     * The write order here is the wire format. createFromParcel must read the same types in the
     * same sequence: longs, ints, strings, three date longs, then the counters and flags.
     */
    @Override
    public void writeToParcel(Parcel out, int flag){
        out.writeLong(this.TopicID);
        out.writeLong(this.RoomID);
        out.writeInt(this.Hot);
        out.writeInt(this.ContType);
        out.writeString(this.Cont);
        out.writeLong(this.UID);
        out.writeString(this.UName);
        out.writeString(this.UPic);
        out.writeLong(this.PID);
        // -1 is the null marker for each date. A Date whose getTime() is exactly -1 ms therefore
        // comes back as null on the reading side.
        if (this.CDate == null) {
            out.writeLong(-1);
        } else {
            out.writeLong(this.CDate.getTime());
        }
        if (this.RplDate == null) {
            out.writeLong(-1);
        } else {
            out.writeLong(this.RplDate.getTime());
        }
        if (this.PushDate == null) {
            out.writeLong(-1);
        } else {
            out.writeLong(this.PushDate.getTime());
        }
        out.writeInt(this.SubTopicCnt);
        out.writeInt(this.CmtCnt);
        out.writeInt(this.PraiseCnt);
        // Booleans have no direct write here, so they are packed as 1 for true and 0 for false,
        // and read back by comparing with 1.
        out.writeInt(this.IsTop ? 1 : 0);
        out.writeString(this.TopComments);
        out.writeString(this.TopPraises);
        out.writeInt(this.IsPraise?1:0);
        out.writeInt(this.FloorNo);
        out.writeInt(this.FollowerStatus);


    }

    /**
     * Builds a Topic through the no-arg constructor and then fills each field straight from the
     * parcel. The Parcelable contract requires this as a public static field named CREATOR.
     */
    public static final Parcelable.Creator<Topic> CREATOR = new Creator<Topic>() {

        @Override
        public Topic createFromParcel(Parcel in) {
            Topic topic = new Topic();
            topic.TopicID = in.readLong();
            topic.RoomID = in.readLong();
            topic.Hot = in.readInt();
            topic.ContType = in.readInt();
            topic.Cont = in.readString();
            topic.UID = in.readLong();
            topic.UName = in.readString();
            topic.UPic = in.readString();
            topic.PID = in.readLong();

            // This mirrors the -1 null marker written by writeToParcel. For example, a read of
            // 1500000000000 becomes a Date at that many milliseconds, while -1 leaves CDate null.
            long cDateLong = in.readLong();
            if (cDateLong == -1) {
                topic.CDate = null;
            } else {
                topic.CDate = new Date(cDateLong);
            }

            long rplDateLong = in.readLong();
            if (rplDateLong == -1) {
                topic.RplDate = null;
            } else {
                topic.RplDate = new Date(rplDateLong);
            }

            long pushDateLong = in.readLong();
            if (pushDateLong == -1) {
                topic.PushDate = null;
            } else {
                topic.PushDate = new Date(pushDateLong);
            }

            topic.SubTopicCnt = in.readInt();
            topic.CmtCnt = in.readInt();
            topic.PraiseCnt = in.readInt();
            // Any value other than 1, including 0, yields false.
            topic.IsTop = in.readInt() == 1;
            topic.TopComments = in.readString();
            topic.TopPraises = in.readString();
            topic.IsPraise = in.readInt()==1;
            topic.FloorNo = in.readInt();
            topic.FollowerStatus=in.readInt();
            return topic;
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written. The annotation keeps fastjson from
     * emitting it as a property when a Topic is serialized.
     */
    @JSONField(serialize = false)
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Assigns every field from its argument with no checks, so null strings and dates are stored
     * as given.
     */
    public Topic(long topicID,long roomID, int hot, int contType, String cont, long uid, String uName, String uPic,
                 long pid, Date CDate, Date rplDate, Date pushDate, int subTopicCnt, int cmtCnt, int praiseCnt,
                 boolean isTop, String topComments, String topPraises, boolean isPraise, int floorNo, int followerStatus) {
        TopicID = topicID;
        RoomID = roomID;
        Hot = hot;
        ContType = contType;
        Cont = cont;
        UID = uid;
        UName = uName;
        UPic = uPic;
        PID = pid;
        this.CDate = CDate;
        RplDate = rplDate;
        this.PushDate = pushDate;
        SubTopicCnt = subTopicCnt;
        CmtCnt = cmtCnt;
        PraiseCnt = praiseCnt;
        IsTop = isTop;
        TopComments = topComments;
        TopPraises = topPraises;
        IsPraise = isPraise;
        FloorNo = floorNo;
        FollowerStatus=followerStatus;
    }

    /**
     * Needed by CREATOR, and it leaves numbers at 0, booleans false and references null until they
     * are set.
     */
    public Topic(){}

    /**
     * 判断是不是同一个Topic
     */
    @Override
    public boolean equals(Object o) {
        // Two topics are equal when both TopicID and RoomID match; other fields are ignored.
        // hashCode uses the same two fields, so equal topics hash alike.
        if (!(o instanceof Topic)) {
            return false;
        }
        Topic other = (Topic) o;
        return other.TopicID == TopicID && other.RoomID == RoomID;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit ID into 32 bits by XOR-ing its high and low halves, then combines the
        // two with the multiplier 31. For example, TopicID 5 and RoomID 7 give 31*5+7 = 162.
        int result = (int) (TopicID ^ (TopicID >>> 32));
        result = 31 * result + (int) (RoomID ^ (RoomID >>> 32));
        return result;
    }

    public long getTopicID() {
        return TopicID;
    }

    public void setTopicID(long topicID){
        this.TopicID = topicID;
    }

    public long getRoomID() {
        return RoomID;
    }

    public void setRoomID(long roomID){
        this.RoomID = roomID;
    }

    public int getHot()
    {
        return Hot;
    }

    public void setHot(int hot)
    {
        this.Hot = hot;
    }

    public int getContType() {
        return this.ContType;
    }

    public void setContType(int contType) {
        this.ContType = contType;
    }

    public String getCont() {
        return this.Cont;
    }

    public void setCont(String cont) {
        this.Cont = cont;
    }

    public long getUID(){
        return UID;
    }

    public void setUID(long uID) {
        this.UID = uID;
    }

    public String getUName() {
        return this.UName;
    }

    public void setUName(String uName) {
        this.UName = uName;
    }

    public String getUPic() {
        return this.UPic;
    }

    public void setUPic(String uPic){
        this.UPic = uPic;
    }

    public long getPID() {
        return this.PID;
    }

    public void setPID(long pID) {
        this.PID = pID;
    }

    public Date getCDate() {
        return this.CDate;
    }

    public void setCDate(Date cDate) {
        this.CDate = cDate;
    }

    public Date getRplDate() {
        return this.RplDate;
    }

    public void setRplDate(Date rplDate) {
        this.RplDate = rplDate;
    }

    public Date getPushDate() {
        return PushDate;
    }

    public void setPushDate(Date PushDate) {
        this.PushDate = PushDate;
    }

    public int getSubTopicCnt() {
        return SubTopicCnt;
    }

    public void setSubTopicCnt(int subTopicCnt) {
        this.SubTopicCnt = subTopicCnt;
    }

    public int getCmtCnt() {
        return CmtCnt;
    }

    public void setCmtCnt(int cmtCnt) {
        this.CmtCnt = cmtCnt;
    }

    public int getPraiseCnt() {
        return PraiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.PraiseCnt = praiseCnt;
    }

    public boolean getIsTop() { return IsTop; }

    public void setIsTop(boolean _isTop) {
        this.IsTop = _isTop;
    }

    public String getTopComments() {
        return TopComments;
    }

    public void setTopComments(String v) {
        this.TopComments = v;
    }

    public String getTopPraises() {
        return TopPraises;
    }

    public void setTopPraises(String v) { this.TopPraises = v; }

    public boolean getIsPraise() { return this.IsPraise; }

    public void setIsPraise(boolean v) { this.IsPraise = v; }

    public int getFloorNo() {
        return FloorNo;
    }

    public void setFloorNo(int floorNo) {
        FloorNo = floorNo;
    }

    public int getFollowerStatus() {
        return FollowerStatus;
    }

    public void setFollowerStatus(int FollowerStatus) {
        this.FollowerStatus = FollowerStatus;
    }
}
