/*
 * Holds one shared file's metadata. fastjson maps it to server JSON keys, and Android passes it
 * between components through Parcel. The values id, localUrl, updateTimestamp and scene are left
 * out of JSON output, and scene is ignored on JSON input as well. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them. GroupFile appends its own two longs after
 * that sequence, so any change here shifts the subclass too. convertToGroupFile copies the file
 * fields into a new GroupFile whose group ids are zero.
 */
package ucux.entity.common.fileshare;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class FileEntity implements Parcelable {
    /**
     * The boxed id can be null, which is why the parcel form writes a presence byte before it.
     */
    @JSONField(serialize = false)
    private Long id;

    @JSONField(name = "FID")
    public long fid;

    @JSONField(name = "Url")
    public String remoteUrl;
    @JSONField(name = "Size")
    public long size;

    @JSONField(name = "Name")
    public String name;

    /**
     * Defaults to an empty string only for objects built with the no-arg or two-argument
     * constructors. The Parcel and full constructors overwrite it with whatever they receive, null
     * included.
     */
    @JSONField(name = "Extension")
    public String extension = "";

    @JSONField(name = "Date")
    public String uploadDate;

    @JSONField(name = "UID")
    public long uploadUid;

    @JSONField(name = "UName")
    public String uploadUname;

    @JSONField(name = "HashCode")
    public String hashCode;

    /**
     * localUrl and updateTimestamp are excluded only from JSON output; fastjson still fills them
     * if incoming JSON carries them.
     */
    @JSONField(serialize = false)
    public String localUrl;

    @JSONField(serialize = false)
    public long updateTimestamp;

    @JSONField(name = "FolderID")
    public long folderId;

    @JSONField(name = "FolderName")
    public String folderName;

    /**
     * Has no annotation, so fastjson uses its default property naming through getExtra and
     * setExtra.
     */
    public String extra;

    /**
     * Travels only through Parcel, never through JSON in either direction.
     */
    @JSONField(deserialize = false, serialize = false)
    public int scene;


    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public FileEntity() {
    }

    public FileEntity(String remoteUrl, String localUrl) {
        this.remoteUrl = remoteUrl;
        this.localUrl = localUrl;
    }

    /**
     * Reads values by position, so each line must match the write order in writeToParcel exactly.
     * A flag byte of 0 yields a null id and no long is read for it. A mismatch would shift every
     * later field, including GroupFile's gFid and gid.
     */
    protected FileEntity(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        fid = in.readLong();
        remoteUrl = in.readString();
        size = in.readLong();
        name = in.readString();
        extension = in.readString();
        uploadDate = in.readString();
        uploadUid = in.readLong();
        uploadUname = in.readString();
        hashCode = in.readString();
        localUrl = in.readString();
        updateTimestamp = in.readLong();
        folderId = in.readLong();
        folderName = in.readString();
        extra = in.readString();
        scene = in.readInt();
    }

    /**
     * folderId, folderName, extra and scene are not parameters here, so they keep their defaults
     * of 0, null, null and 0.
     */
    public FileEntity(Long id, long fid, String remoteUrl, long size,
                      String name, String extension,
                      String uploadDate, long uploadUid, String uploadUname,
                      String hashCode, String localUrl, long updateTimestamp) {
        this.id = id;
        this.fid = fid;
        this.remoteUrl = remoteUrl;
        this.size = size;
        this.name = name;
        this.extension = extension;
        this.uploadDate = uploadDate;
        this.uploadUid = uploadUid;
        this.uploadUname = uploadUname;
        this.hashCode = hashCode;
        this.localUrl = localUrl;
        this.updateTimestamp = updateTimestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public long getUploadUid() {
        return uploadUid;
    }

    public void setUploadUid(long uploadUid) {
        this.uploadUid = uploadUid;
    }

    public String getUploadUname() {
        return uploadUname;
    }

    public void setUploadUname(String uploadUname) {
        this.uploadUname = uploadUname;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }


    /**
     * Group ids start at 0. id, extra and scene are not copied. Because GroupFile.equals compares
     * only gFid and fid, two copies converted from entities with the same fid compare equal.
     */
    public GroupFile convertToGroupFile() {
        GroupFile groupFile = new GroupFile();
        groupFile.gFid = 0L;
        groupFile.gid = 0L;
        groupFile.fid = fid;
        groupFile.remoteUrl = remoteUrl;
        groupFile.localUrl = localUrl;
        groupFile.name = name;
        groupFile.extension = extension;
        groupFile.uploadUid = uploadUid;
        groupFile.uploadUname = uploadUname;
        groupFile.uploadDate = uploadDate;
        groupFile.hashCode = hashCode;
        groupFile.updateTimestamp = updateTimestamp;
        groupFile.folderId = folderId;
        groupFile.folderName = folderName;
        groupFile.size = size;
        return groupFile;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // For example, a null id writes only the byte 0, while an id of 5 writes the byte 1
        // followed by the long 5.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        dest.writeLong(fid);
        dest.writeString(remoteUrl);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeString(uploadDate);
        dest.writeLong(uploadUid);
        dest.writeString(uploadUname);
        dest.writeString(hashCode);
        dest.writeString(localUrl);
        dest.writeLong(updateTimestamp);
        dest.writeLong(folderId);
        dest.writeString(folderName);
        dest.writeString(extra);
        dest.writeInt(scene);
    }

    /**
     * Lets Android rebuild a FileEntity from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<FileEntity> CREATOR = new Parcelable.Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };
}
