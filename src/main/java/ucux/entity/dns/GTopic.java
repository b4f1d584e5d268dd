/*
 * Mutable bean of topic data: TopicID, GID, RoomID, UID, ContType with its Cont text, AppID,
 * ExtBizType, PID, a Date kept as text, ST, Hot and IsTop. Getters and setters only read and write
 * the fields, without validation.
 */
package ucux.entity.dns;

public class GTopic {

    private long TopicID;
    private long GID;
    private long RoomID;
    private long UID;
    private int ContType;
    private String Cont;
    private int AppID;
    private int ExtBizType;
    private long PID;
    /**
     * Stored as a String rather than a java.util.Date, unlike CDate in DnsTopic, so any parsing or
     * formatting of this value happens outside this class.
     */
    private String Date;
    private int ST;
    /**
     * A plain int with no range check here; DnsTopic, by contrast, counts only the value 1 as hot.
     */
    private int Hot;
    private boolean IsTop;

    public long getTopicID() {
        return TopicID;
    }

    public void setTopicID(long TopicID) {
        this.TopicID = TopicID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getRoomID() {
        return RoomID;
    }

    public void setRoomID(long RoomID) {
        this.RoomID = RoomID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public int getContType() {
        return ContType;
    }

    public void setContType(int ContType) {
        this.ContType = ContType;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String Cont) {
        this.Cont = Cont;
    }

    public int getAppID() {
        return AppID;
    }

    public void setAppID(int AppID) {
        this.AppID = AppID;
    }

    public int getExtBizType() {
        return ExtBizType;
    }

    public void setExtBizType(int ExtBizType) {
        this.ExtBizType = ExtBizType;
    }

    public long getPID() {
        return PID;
    }

    public void setPID(long PID) {
        this.PID = PID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public int getST() {
        return ST;
    }

    public void setST(int ST) {
        this.ST = ST;
    }

    public int getHot() {
        return Hot;
    }

    public void setHot(int Hot) {
        this.Hot = Hot;
    }

    /**
     * The getter is named isIsTop, following the field name IsTop rather than the usual isTop.
     */
    public boolean isIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
    }
}
