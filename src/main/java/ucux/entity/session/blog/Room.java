/*
 * Describes a room record that travels as JSON through fastjson and between Android components as
 * a Parcelable, and feeds the ICircleHomeView list display. Constructors or setters set the scalar
 * fields. tags and admins stay raw JSON strings and are parsed on demand into Tag, RoomTag and
 * RoomAdmin lists. The RoomTag and RoomAdmin lists are held only weakly, so they are rebuilt after
 * collection. isAdmin builds on getRoomAdmins, the display getters choose between the newest-topic
 * fields and the room's own description, and equality uses RoomID alone.
 */
package ucux.entity.session.blog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import ucux.bl.R;
import ucux.impl.ICircleHomeView;
import ucux.lib.util.DateFormater;

public class Room implements Parcelable, ICircleHomeView {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
     * reordered in one must be matched in the other, or every later read shifts. Booleans come
     * back from a single byte, where any nonzero value means true.
     */
    protected Room(Parcel in) {
        RoomID = in.readLong();
        GID = in.readLong();
        name = in.readString();
        desc = in.readString();
        pic = in.readString();
        remark = in.readString();
        no = in.readString();
        privacy = in.readInt();
        followPolicy = in.readInt();
        invCode = in.readString();
        tags = in.readString();
        admins = in.readString();
        status = in.readInt();
        isFollowed = in.readByte() != 0;
        topicCnt = in.readInt();
        userCnt = in.readInt();
        NewTopicDesc = in.readString();
        Contact=in.readString();
        Tel=in.readString();
        isRecommand = in.readByte() != 0;
        AllowAttachType=in.readString();
    }

    /**
     * Required by Parcelable. It delegates to the parcel constructor and sizes arrays on request.
     */
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    private String Contact;

    private String Tel;



    /**
     * Leaves every field at its default, with isRecommand explicitly false as in the full
     * constructor.
     */
    public Room()
    {
        isRecommand = false;
    }

    /**
     * Sets every stored field. isRecommand starts false and changes only through setRecommand or a
     * parcel read.
     */
    public Room(long RoomID, long GID, String name, String desc, String pic, String remark, String no, int privacy, int followPolicy, String invCode, String tags, Date Date, String admins, int status, boolean isFollowed, int topicCnt, int userCnt, String newTopicDesc, Date newTopicDate,String contact,String tel,String allowattachtype)
    {
        isRecommand = false;

        this.RoomID = RoomID;
        this.GID = GID;
        this.name = name;
        this.desc = desc;
        this.pic = pic;
        this.remark = remark;
        this.no = no;
        this.privacy = privacy;
        this.followPolicy = followPolicy;
        this.invCode = invCode;
        this.tags = tags;
        this.date = Date;
        this.admins = admins;
        this.status = status;
        this.isFollowed = isFollowed;
        this.topicCnt = topicCnt;
        this.userCnt = userCnt;
        this.NewTopicDesc = newTopicDesc;
        this.NewTopicDate = newTopicDate;
        this.Contact=contact;
        this.Tel=tel;
        this.AllowAttachType=allowattachtype;
    }

    /**
     * Raw JSON text of the tags, excluded from output so that the parsed list from getTagsList is
     * written under the tags key instead.
     */
    @JSONField(serialize = false)
    public String getTags() {
        return tags;
    }

    /**
     * Parses tags again on every call, with no cache, and returns null when tags is null or empty.
     * Its JSONField name makes the serialized form carry this list as tags.
     */
    @JSONField(name = "tags")
    public List<Tag> getTagsList() {
        if (!TextUtils.isEmpty(tags)) {
            return FastJsonKt.toObjectList(tags, Tag.class);
        }
        return null;
    }
    /**
     * Weak cache for getRoomTags. The garbage collector may clear it at any time, and that forces
     * a reparse on the next call.
     */
    WeakReference<List<RoomTag>> roomTagsRef = null;

    /**
     * Returns null for empty tags or when parsing throws. Otherwise it reuses the weakly held list
     * while it is still alive and parses tags again once it has been cleared, so repeated calls
     * usually share one list.
     */
    @JSONField(serialize = false)
    public List<RoomTag> getRoomTags() {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }
        try {
            if(this.roomTagsRef == null || this.roomTagsRef.get() == null) {
                List<RoomTag> roomTags = FastJsonKt.toObjectList(tags, RoomTag.class);
                this.roomTagsRef = new WeakReference<List<RoomTag>>(roomTags);
            }
            return this.roomTagsRef.get();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Chooses which heading group the room shows under. The parcel carries it, but its getter
     * keeps it out of JSON output.
     */
    private boolean isRecommand;

    @JSONField(serialize = false)
    public boolean isRecommand() {
        return isRecommand;
    }

    public void setRecommand(boolean recommand) {
        isRecommand = recommand;
    }

    @Override
    @JSONField(serialize = false)
    public int getDefaultPic() {
        return R.drawable.placeholder_room;
    }

    @Override
    @JSONField(serialize = false)
    public String getDetail() {
        // Shows the newest topic's description when there is one, and otherwise the room's own
        // desc.
        return TextUtils.isEmpty(this.NewTopicDesc)
                ? this.desc
                : this.NewTopicDesc;
    }

    /**
     * Returns 1 for recommended rooms and 0 otherwise, matching the two fixed strings getHeadTitle
     * picks by the same flag.
     */
    @Override
    @JSONField(serialize = false)
    public int getHeadId() {
        return isRecommand ? 1 : 0;
    }

    @Override
    @JSONField(serialize = false)
    public String getHeadTitle() {
        return isRecommand ? "推荐圈子" : "我的圈子";
    }

    /**
     * Returns a two-element array: index 0 says whether uid appears among the admins, and index 1
     * says whether that admin is the creator. The first matching admin decides. For example,
     * admins holding uid 7 at level 2 make isAdmin(7) return {true, true}, and level 1 gives
     * {true, false}. An absent uid, or null or empty admins, gives {false, false}.
     */
    @JSONField(serialize = false)
    public boolean[] isAdmin(long uid) {
        boolean[] ret = new boolean[]{false,false};
        List<RoomAdmin> adminList = getRoomAdmins();
        if(adminList != null && adminList.size() != 0) {
            for(RoomAdmin room : adminList) {
                if(room.getUID() == uid) {
                    ret[0] = true;
                    ret[1] = room.isCreator();
                    return ret;
                }
            }
        }
        return ret;
    }

    /**
     * Returns an empty string when no newest-topic date is set, and otherwise the date formatted
     * by DateFormater.toFriendlyString.
     */
    @JSONField(serialize = false)
    public String getDateString() {
        if (null == this.NewTopicDate) {
            return "";
        }
        return DateFormater.toFriendlyString(this.NewTopicDate);
    }

    /**
     * The sort key is the newest topic date, not the room's own date, and it may be null.
     */
    @JSONField(serialize = false, deserialize = false)
    public Date getSortDate() {
        return this.NewTopicDate;
    }

    @JSONField(serialize = false)
    public long getComparatorID() {
        return RoomID;
    }

    /**
     * Weak cache for getRoomAdmins, rebuilt once the collector clears it.
     */
    WeakReference<List<RoomAdmin>> roomAdminsRef = null;

    /**
     * Uses the same lazy parse-and-weakly-cache scheme as getRoomTags. It returns null for empty
     * admins or a parse exception, and otherwise the cached or freshly parsed RoomAdmin list.
     */
    public List<RoomAdmin> getRoomAdmins() {
        if (TextUtils.isEmpty(admins)) {
            return null;
        }
        try {
            if(this.roomAdminsRef == null || this.roomAdminsRef.get() == null) {
                List<RoomAdmin> roomAdmins = FastJsonKt.toObjectList(admins, RoomAdmin.class);
                this.roomAdminsRef = new WeakReference<List<RoomAdmin>>(roomAdmins);
            }
            return this.roomAdminsRef.get();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Two rooms are equal when their RoomID values match, whatever their other fields hold. A
     * non-Room argument, including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Room) {
            return this.getRoomID() == ((Room) obj).getRoomID();
        }
        return false;
    }

    public long getRoomID()
    {
        return RoomID;
    }

    public void setRoomID(long RoomID)
    {
        this.RoomID = RoomID;
    }

    public long getGID()
    {
        return GID;
    }

    public void setGID(long GID)
    {
        this.GID = GID;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String Desc)
    {
        this.desc = Desc;
    }

    public String getPic()
    {
        return pic;
    }

    public void setPic(String Pic)
    {
        this.pic = Pic;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String Remark)
    {
        this.remark = Remark;
    }

    public String getNo()
    {
        return no;
    }

    public void setNo(String No)
    {
        this.no = No;
    }

    @Override
    public int getPrivacy()
    {
        return privacy;
    }

    public void setPrivacy(int Privacy)
    {
        this.privacy = Privacy;
    }

    public int getFollowPolicy()
    {
        return followPolicy;
    }

    public void setFollowPolicy(int FollowPolicy)
    {
        this.followPolicy = FollowPolicy;
    }

    public String getInvCode()
    {
        return invCode;
    }

    public void setInvCode(String InvCode)
    {
        this.invCode = InvCode;
    }

    public void setTags(String Tags)
    {
        this.tags = Tags;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date Date)
    {
        this.date = Date;
    }

    public String getAdmins()
    {
        return admins;
    }

    public void setAdmins(String admins)
    {
        this.admins = admins;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public boolean getIsFollowed()
    {
        return isFollowed;
    }

    public void setIsFollowed(boolean IsFollowed)
    {
        this.isFollowed = IsFollowed;
    }

    public int getTopicCnt()
    {
        return topicCnt;
    }

    public void setTopicCnt(int topicCnt)
    {
        this.topicCnt = topicCnt;
    }

    public int getUserCnt()
    {
        return userCnt;
    }

    public void setUserCnt(int userCnt)
    {
        this.userCnt = userCnt;
    }

    public String getNewTopicDesc()
    {
        return NewTopicDesc;
    }

    public void setNewTopicDesc(String NewTopicDesc)
    {
        this.NewTopicDesc = NewTopicDesc;
    }

    public Date getNewTopicDate()
    {
        return NewTopicDate;
    }

    public void setNewTopicDate(Date NewTopicDate)
    {
        this.NewTopicDate = NewTopicDate;
    }

    private long RoomID;

    private long GID;

    private String name;

    private String desc;

    private String pic;

    private String remark;

    private String no;

    private int privacy;

    private int followPolicy;

    private String invCode;

    /**
     * JSON text that getTagsList and getRoomTags parse.
     */
    private String tags;
    private String AllowAttachType;
    public String getAllowAttachType() {
        return AllowAttachType;
    }

    public void setAllowAttachType(String allowAttachType) {
        AllowAttachType = allowAttachType;
    }
    private Date date;

    /**
     * JSON text of the admin list, parsed by getRoomAdmins and used by isAdmin.
     */
    private String admins;

    private int status;

    private boolean isFollowed;

    private int topicCnt;

    private int userCnt;

    private String NewTopicDesc;

    private Date NewTopicDate;

    /**
     * Returns 0, meaning no special parcel contents. The annotation keeps fastjson from emitting
     * it as a property.
     */
    @JSONField(serialize = false)
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order is the contract the parcel constructor reads back. Booleans are written as
     * one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(RoomID);
        dest.writeLong(GID);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(pic);
        dest.writeString(remark);
        dest.writeString(no);
        dest.writeInt(privacy);
        dest.writeInt(followPolicy);
        dest.writeString(invCode);
        dest.writeString(tags);
        dest.writeString(admins);
        dest.writeInt(status);
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeInt(topicCnt);
        dest.writeInt(userCnt);
        dest.writeString(NewTopicDesc);
        dest.writeString(Contact);
        dest.writeString(Tel);
        dest.writeByte((byte)(isRecommand?1:0));
        dest.writeString(AllowAttachType);
    }
}
