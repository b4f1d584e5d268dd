/*
 * Parcelable description of one image: a small and a large image string, their kind from
 * ImageDataType, a default drawable resource, and an optional key, title and description. The
 * CREATOR and writeToParcel handle the fields in matching order, defaultImg before type.
 * newInstance converts an ImageContent by picking the first non-empty small source and reusing it
 * when no large URL exists. The type describes the small source only.
 */
package ucux.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

import halo.common.util.Util_stringKt;

import ucux.core.R;
import ucux.entity.content.ImageContent;
import ucux.lib.config.UiConfig;

public class ScanItem implements Parcelable {

    private int key;

    private String title;

    private String desc;

    /**
     * 小图
     */
    private String smallData;

    /**
     * 大图
     */
    private String largeData;

    /**
     * small data & large data的type
     */
    private int type;

    /**
     * 默认图
     */
    private int defaultImg;

    public static final Creator<ScanItem> CREATOR = new Creator<ScanItem>() {

        @Override
        public ScanItem createFromParcel(Parcel source) {
            ScanItem item = new ScanItem();
            item.key = source.readInt();
            item.title = source.readString();
            item.desc = source.readString();
            item.smallData = source.readString();
            item.largeData = source.readString();
            // defaultImg comes before type here, matching writeToParcel; swapping the two reads
            // would exchange their values.
            item.defaultImg = source.readInt();
            item.type = source.readInt();
            return item;
        }

        @Override
        public ScanItem[] newArray(int size) {
            return new ScanItem[size];
        }
    };

    /**
     * Starts with UiConfig.imagePlaceHolder; when unparcelling, createFromParcel overwrites it
     * with the stored value.
     */
    public ScanItem() {
        this.defaultImg = UiConfig.imagePlaceHolder;
    }

    public ScanItem(int defaultImg, String smallData, String largeData, int type) {
        this.defaultImg = defaultImg;
        this.smallData = smallData;
        this.largeData = largeData;
        this.type = type;
    }

    /**
     * largeData stays null with this constructor, so a caller that wants a large image must set
     * it.
     */
    public ScanItem(int defaultImg, String smallData, int type) {
        this.defaultImg = defaultImg;
        this.smallData = smallData;
        this.type = type;
    }

    public int getKey() {

        return key;
    }

    public void setKey(int key) {

        this.key = key;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getDesc() {

        return desc;
    }

    public void setDesc(String desc) {

        this.desc = desc;
    }

    public String getSmallData() {

        return smallData;
    }

    public void setSmallData(String smallData) {

        this.smallData = smallData;
    }

    public String getLargeData() {

        return largeData;
    }

    public void setLargeData(String largeData) {

        this.largeData = largeData;
    }

    public int getDefaultImg() {

        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {

        this.defaultImg = defaultImg;
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(smallData);
        dest.writeString(largeData);
        dest.writeInt(defaultImg);
        dest.writeInt(type);
    }

    /**
     * Chooses the first non-empty of the thumbnail URL, the local path and the schema path. For
     * example, with an empty thumbnail, a local path "/a.jpg" and no large URL, the small and
     * large values are both "/a.jpg" with type IMAGE_PATH. If all three sources are empty, the
     * schema path value is still used.
     */
    public static ScanItem newInstance(ImageContent item, @DrawableRes int defaultImg) {
        String smallImage = item.getThumbImg();
        // The byte constant widens to int, which is how the type field stores it.
        int type = ImageDataType.IMAGE_URL;
        if (Util_stringKt.isNullOrEmpty(smallImage)) {
            smallImage = item.getLocalPath();
            type = ImageDataType.IMAGE_PATH;
        }
        if (Util_stringKt.isNullOrEmpty(smallImage)) {
            smallImage = item.getSchemaPath();
            type = ImageDataType.IMAGE_PATH;
        }

        // When a large URL exists it is used even if the small image is a path, while type still
        // describes the small source.
        String bigImage = item.getLUrl();
        if (Util_stringKt.isNullOrEmpty(bigImage)) {
            bigImage = smallImage;
        }

        return new ScanItem(defaultImg, smallImage, bigImage, type);
    }

    public static ScanItem newInstance(ImageContent item) {

        // Falls back to the square image placeholder resource.
        return newInstance(item, R.drawable.ph_square_img);
    }
}
