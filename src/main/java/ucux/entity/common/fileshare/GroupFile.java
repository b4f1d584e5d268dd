/*
 * A FileEntity tied to a group by gFid and gid. It is parcelled by appending those two longs after
 * all of the parent's fields.
 */
package ucux.entity.common.fileshare;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class GroupFile extends FileEntity {

    @JSONField(name = "GFID")
    public long gFid;

    @JSONField(name = "GID")
    public long gid;


    public GroupFile() {
    }

    /**
     * Reads FileEntity's fields, then gFid and gid, in the order writeToParcel writes them.
     */
    protected GroupFile(Parcel in) {
        super(in);
        gFid = in.readLong();
        gid = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(gFid);
        dest.writeLong(gid);
    }

    public static final Parcelable.Creator<GroupFile> CREATOR = new Parcelable.Creator<GroupFile>() {
        @Override
        public GroupFile createFromParcel(Parcel in) {
            return new GroupFile(in);
        }

        @Override
        public GroupFile[] newArray(int size) {
            return new GroupFile[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Equality uses only gFid and fid and requires the exact same class, so a GroupFile never
        // equals a plain FileEntity or a subclass instance.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupFile groupFile = (GroupFile) o;

        if (gFid != groupFile.gFid) return false;
        return fid == groupFile.fid;

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits, then combined with 31.
        // Objects equal under equals therefore hash alike.
        int result = (int) (gFid ^ (gFid >>> 32));
        result = 31 * result + (int) (fid ^ (fid >>> 32));
        return result;
    }
}
