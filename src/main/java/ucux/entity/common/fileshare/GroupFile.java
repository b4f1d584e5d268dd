package ucux.entity.common.fileshare;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Group-scoped file. Equality uses gFid and fid only, so two copies converted from FileEntity
 * (both gFid 0) with the same fid are equal.
 */
public class GroupFile extends FileEntity {

    @JSONField(name = "GFID")
    public long gFid;

    @JSONField(name = "GID")
    public long gid;


    public GroupFile() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a GroupFile is never equal to a subclass instance.
        if (o == null || getClass() != o.getClass()) return false;

        GroupFile groupFile = (GroupFile) o;

        if (gFid != groupFile.gFid) return false;
        return fid == groupFile.fid;

    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into 32 bits the same way Long.hashCode does, keeping this
        // consistent with equals.
        int result = (int) (gFid ^ (gFid >>> 32));
        result = 31 * result + (int) (fid ^ (fid >>> 32));
        return result;
    }
}
