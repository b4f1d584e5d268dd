/*
 * Folder record mapped to server JSON keys by fastjson and passed between components through
 * Parcel. Static helpers fill a new folder from a parent id and a name. writeToParcel and the
 * Parcel constructor must keep the same field order, because Parcel values are read back by
 * position rather than by name.
 */
package ucux.entity.common.fileshare;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Folder implements Parcelable {

    @JSONField(name = "FolderID")
    private long folderID;

    /**
     * folderName and name are separate JSON keys. Nothing keeps them in step except the two static
     * helpers, which write the same text into both.
     */
    @JSONField(name = "FolderName")
    private String folderName;

    @JSONField(name = "Name")
    private String name;

    @JSONField(name = "PID")
    private long pid;

    @JSONField(name = "CUID")
    private long cuid;

    @JSONField(name = "FileCnt")
    private int fileCnt;

    @JSONField(name = "LastUpDate")
    private String lastUpDate;

    public Folder() {
    }

    /**
     * Must mirror writeToParcel: long, two strings, two longs, an int for fileCnt, then a string.
     * Reordering either side corrupts every later value.
     */
    protected Folder(Parcel in) {
        folderID = in.readLong();
        folderName = in.readString();
        name = in.readString();
        pid = in.readLong();
        cuid = in.readLong();
        fileCnt = in.readInt();
        lastUpDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(folderID);
        dest.writeString(folderName);
        dest.writeString(name);
        dest.writeLong(pid);
        dest.writeLong(cuid);
        dest.writeInt(fileCnt);
        dest.writeString(lastUpDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };

    /**
     * Leaves folderID, cuid and fileCnt at 0 and lastUpDate at null. The given text goes into both
     * name and folderName.
     */
    public static Folder crateAddFolder(long pid, String folderName) {
        Folder folder = new Folder();
        folder.setPid(pid);
        folder.setName(folderName);
        folder.setFolderName(folderName);
        return folder;
    }

    /**
     * Same as crateAddFolder but also sets folderID; name and folderName again receive identical
     * text.
     */
    public static Folder crate(long pid, long folderId, String name) {
        Folder folder = new Folder();
        folder.setPid(pid);
        folder.setFolderID(folderId);
        folder.setFolderName(name);
        folder.setName(name);
        return folder;
    }

    public long getFolderID() {
        return folderID;
    }

    public void setFolderID(long folderID) {
        this.folderID = folderID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getCuid() {
        return cuid;
    }

    public void setCuid(long cuid) {
        this.cuid = cuid;
    }

    public int getFileCnt() {
        return fileCnt;
    }

    public void setFileCnt(int fileCnt) {
        this.fileCnt = fileCnt;
    }

    public String getLastUpDate() {
        return lastUpDate;
    }

    public void setLastUpDate(String lastUpDate) {
        this.lastUpDate = lastUpDate;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
