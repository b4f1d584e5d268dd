/*
 * Holds one explanation note for a homework checkpoint, which is either text or a voice recording.
 * Android passes it between components through a Parcel, and fastjson maps it to JSON. The Parcel
 * constructor must read the fields in exactly the order that writeToParcel writes them. The
 * four-argument constructor decides from the type whether the content is stored as text or as a
 * local sound path.
 */
package ucux.entity.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Explain implements Parcelable {

    private long checkpointid;
    private String coordinate;
    private long datatime;
    /**
     * The field starts as ROLE_TEACHER (2), so both public constructors keep that role. Only the
     * Parcel constructor or setRoleid changes it.
     */
    private int roleid = ROLE_TEACHER;
    private int explaintype;
    private int subtype;
    private long exseqid;
    private String sndpath;
    /**
     * fastjson skips this field in both directions, so a local file path never reaches JSON. It
     * survives only through the Parcel path.
     */
    @JSONField(deserialize = false, serialize = false)
    private String sndLocalpath;
    private long taskid;
    private String text;
    private int repeatetype;

    public final static int ROLE_TEACHER = 2;
    public final static int ROLE_USER = 3;

    public final static int TYPE_TEXT = 1;
    public final static int TYPE_VOICE = 2;

    /**
     * Android's Parcelable mechanism looks up this field by name. createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public final static Creator<Explain> CREATOR = new Creator<Explain>() {
        public Explain createFromParcel(Parcel source) {
            return new Explain(source);
        }

        public Explain[] newArray(int size) {
            return new Explain[size];
        }
    };

    public Explain() {
    }

    /**
     * Only explainType == TYPE_VOICE (2) routes content to sndLocalpath. Any other value,
     * including TYPE_TEXT (1) or an unknown code, puts it in text. For example, new Explain(5,
     * TYPE_VOICE, path, c) leaves text and sndpath null and sets sndLocalpath to path.
     */
    public Explain(long exseqid, int explainType, String content, String coordinate) {

        this.exseqid = exseqid;
        this.coordinate = coordinate;
        this.explaintype = explainType;
        if (explainType == TYPE_VOICE) {
            this.sndLocalpath = content;
        } else {
            this.text = content;
        }
    }

    /**
     * The read order is long, String, long, int, int, int, long, String, String, long, String,
     * int, which mirrors writeToParcel. Adding, removing or reordering a field on only one side
     * shifts every later value into the wrong field.
     */
    protected Explain(Parcel source) {
        this.checkpointid = source.readLong();
        this.coordinate = source.readString();
        this.datatime = source.readLong();
        this.roleid = source.readInt();
        this.explaintype = source.readInt();
        this.subtype = source.readInt();
        this.exseqid = source.readLong();
        this.sndpath = source.readString();
        this.sndLocalpath = source.readString();
        this.taskid = source.readLong();
        this.text = source.readString();
        this.repeatetype = source.readInt();
    }

    public long getCheckpointid() {
        return checkpointid;
    }

    public void setCheckpointid(long checkpointid) {
        this.checkpointid = checkpointid;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public long getDatatime() {
        return datatime;
    }

    public void setDatatime(long datatime) {
        this.datatime = datatime;
    }

    public int getExplaintype() {
        return explaintype;
    }

    public void setExplaintype(int explaintype) {
        this.explaintype = explaintype;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public long getExseqid() {
        return exseqid;
    }

    public void setExseqid(long exseqid) {
        this.exseqid = exseqid;
    }

    public String getSndpath() {
        return sndpath;
    }

    public void setSndpath(String sndpath) {
        this.sndpath = sndpath;
    }

    public String getSndLocalpath() {
        return sndLocalpath;
    }

    public void setSndLocalpath(String sndLocalpath) {
        this.sndLocalpath = sndLocalpath;
    }

    public long getTaskid() {
        return taskid;
    }

    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRepeatetype() {
        return repeatetype;
    }

    public void setRepeatetype(int repeatetype) {
        this.repeatetype = repeatetype;
    }

    public int getRoleid() {
        return roleid;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence must be repeated in the Parcel constructor.
        dest.writeLong(this.checkpointid);
        dest.writeString(this.coordinate);
        dest.writeLong(this.datatime);
        dest.writeInt(this.roleid);
        dest.writeInt(this.explaintype);
        dest.writeInt(this.subtype);
        dest.writeLong(this.exseqid);
        dest.writeString(this.sndpath);
        dest.writeString(this.sndLocalpath);
        dest.writeLong(this.taskid);
        dest.writeString(this.text);
        dest.writeInt(this.repeatetype);
    }
}
