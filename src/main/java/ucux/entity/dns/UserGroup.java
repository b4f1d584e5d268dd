/*
 * Bean of GID, GTypeID, GName, GPic, AdmLevel, MTypeID and CUID that implements Android's
 * Parcelable so instances can be passed between components. writeToParcel writes the seven fields
 * in a fixed order, the protected Parcel constructor reads them back in that same order, and
 * CREATOR uses that constructor to rebuild single instances and sizes arrays.
 */
package ucux.entity.dns;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGroup implements Parcelable {

    private long GID;
    private long GTypeID;
    private String GName;
    private String GPic;
    private int AdmLevel;
    private int MTypeID;
    private long CUID;

    public UserGroup() {
    }

    /**
     * Reads must mirror writeToParcel exactly: long, long, String, String, int, int, long. Adding,
     * removing or reordering a field on only one side shifts every later read and corrupts the
     * rebuilt object.
     */
    protected UserGroup(Parcel in) {
        GID = in.readLong();
        GTypeID = in.readLong();
        GName = in.readString();
        GPic = in.readString();
        AdmLevel = in.readInt();
        MTypeID = in.readInt();
        CUID = in.readLong();
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getGTypeID() {
        return GTypeID;
    }

    public void setGTypeID(long GTypeID) {
        this.GTypeID = GTypeID;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    public String getGPic() {
        return GPic;
    }

    public void setGPic(String GPic) {
        this.GPic = GPic;
    }

    public int getAdmLevel() {
        return AdmLevel;
    }

    public void setAdmLevel(int AdmLevel) {
        this.AdmLevel = AdmLevel;
    }

    public int getMTypeID() {
        return MTypeID;
    }

    public void setMTypeID(int MTypeID) {
        this.MTypeID = MTypeID;
    }

    public long getCUID() {
        return CUID;
    }

    public void setCUID(long CUID) {
        this.CUID = CUID;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(GID);
        dest.writeLong(GTypeID);
        dest.writeString(GName);
        dest.writeString(GPic);
        dest.writeInt(AdmLevel);
        dest.writeInt(MTypeID);
        dest.writeLong(CUID);
    }

    /**
     * The Parcelable contract requires a public static field named exactly CREATOR; unparceling
     * locates it by that name.
     */
    public static final Parcelable.Creator<UserGroup> CREATOR = new Parcelable.Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel in) {
            return new UserGroup(in);
        }

        @Override
        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };
}
