/*
 * Parcelable value for one picked image that carries its id, name, paths and type between screens.
 * Items with the same schemaPath count as one in sets and contains checks, whatever their other
 * fields hold. writeToParcel and CREATOR rely on one shared field order.
 */
package ucux.frame.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image handed between the image picker and the send screens (extra "extra_data").
 * type 0: an image already on the server, only schemaPath (its url) is sent;
 * type 1: a local image (album or camera), sent with its localPath and schemaPath (file uri).
 */
public class ImageItem implements Parcelable {

    /**
     * id and name travel in the parcel but play no part in equality.
     */
    private long id;
    private String name;
    private String schemaPath;
    private String localPath;
    private int type;

    public ImageItem() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchemaPath() {
        return schemaPath;
    }

    public void setSchemaPath(String schemaPath) {
        this.schemaPath = schemaPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The same image is one choice: items are equal by their schema path, so a reopened picker
     * finds the already selected images.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem other = (ImageItem) o;
        // Two items that both lack a schemaPath compare equal.
        return schemaPath == null ? other.schemaPath == null : schemaPath.equals(other.schemaPath);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null path hashes to 0, so equal items always share a hash.
        return schemaPath == null ? 0 : schemaPath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel; change both together, or
        // fields are read into the wrong slots.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(schemaPath);
        dest.writeString(localPath);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            // Fields are set directly rather than through the setters.
            ImageItem item = new ImageItem();
            item.id = in.readLong();
            item.name = in.readString();
            item.schemaPath = in.readString();
            item.localPath = in.readString();
            item.type = in.readInt();
            return item;
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
