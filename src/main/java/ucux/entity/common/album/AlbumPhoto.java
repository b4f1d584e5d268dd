/*
 * One photo of an album, carried three ways: Java serialization, fastjson (which skips members
 * marked serialize = false) and Android Parcel. The Parcel constructor and writeToParcel move the
 * same ten fields in the same order; height, width and both dates are not among them, so they come
 * back as defaults after a parcel round trip. The IAlbumPhotoItem getters supply the IDs, counts,
 * URLs and the title and description text for an image view.
 */
package ucux.entity.common.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import halo.common.util.Util_dateKt;

import java.io.Serializable;
import java.util.Date;

import ucux.impl.IAlbumPhotoItem;

public class AlbumPhoto implements Serializable, IAlbumPhotoItem, Parcelable {

    /** static fields */
    private static final long serialVersionUID = -1503597981666890822L;

    /**
     * Lets Android rebuild photos from a Parcel through the protected constructor, and allocate
     * arrays of them.
     */
    public static final Creator<AlbumPhoto> CREATOR = new Creator<AlbumPhoto>() {
        @Override
        public AlbumPhoto createFromParcel(Parcel in) {
            return new AlbumPhoto(in);
        }

        @Override
        public AlbumPhoto[] newArray(int size) {
            return new AlbumPhoto[size];
        }
    };

    public long PhotoID;
    public long AlbumID;
    public String AlbumName;

    public long UID;
    public long FID;
    public String Desc;
    public Date ExifDate;
    public Date Date;
    public String Url;

    public int Height;
    public int Width;
    public int PraiseCnt;
    public int CommentCnt;

    /**
     * Left out of fastjson output; in the code shown it is set only by the Parcel constructor.
     */
    @JSONField(serialize = false)
    private String largeUrl;

    /**
     * Cut-off for EXIF dates worth showing; the deprecated constructor adds 1900 to the year and
     * counts months from 0, so this is January 1990.
     */
    @JSONField(serialize = false)
    static final Date minDate = new Date(90, 0, 1, 1, 1);

    public AlbumPhoto() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: PhotoID, AlbumID, AlbumName, Url, Desc,
     * FID, CommentCnt, PraiseCnt, UID, largeUrl. Changing one side without the other shifts every
     * later value.
     */
    protected AlbumPhoto(Parcel in) {
        PhotoID = in.readLong();
        AlbumID = in.readLong();
        AlbumName = in.readString();
        Url = in.readString();
        Desc = in.readString();
        FID = in.readLong();
        CommentCnt = in.readInt();
        PraiseCnt = in.readInt();
        UID = in.readLong();
        largeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(PhotoID);
        dest.writeLong(AlbumID);
        dest.writeString(AlbumName);
        dest.writeString(Url);
        dest.writeString(Desc);
        dest.writeLong(FID);
        dest.writeInt(CommentCnt);
        dest.writeInt(PraiseCnt);
        dest.writeLong(UID);
        dest.writeString(largeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Marked serialize = false so that these interface getters are not written into JSON beside
     * the public fields they read.
     */
    @JSONField(serialize = false)
    @Override
    public long getPrimaryId() {
        return PhotoID;
    }

    @JSONField(serialize = false)
    public Date getExifDate() {
        return Date;
    }

    @Override
    public long getFid() {
        return FID;
    }

    @Override
    public int getPraiseCnt() {
        return PraiseCnt;
    }

    @Override
    public int getCommentCnt() {
        return CommentCnt;
    }

    @JSONField(serialize = false)
    @Override
    public String getThumbImageUrl() {
        return Url;
    }

    @JSONField(serialize = false)
    @Override
    public String getLargeImageUrl() {
        return TextUtils.isEmpty(largeUrl) ? Url : Url;
    }

    @JSONField(serialize = false)
    @Override
    public String getImageScanDesc() {
        // A null EXIF date, or one not after the cut-off, yields Desc alone; otherwise a first
        // line with the date as yyyy-MM-dd comes before Desc, so a 2015-03-08 photo gives that
        // date line, a newline, then Desc. A null Desc is formatted as the text null.
        if(ExifDate != null && ExifDate.after(minDate))
            return String.format("拍摄于%s\n%s", Util_dateKt.format(ExifDate, "yyyy-MM-dd"), Desc);

        return Desc;
    }

    @JSONField(serialize = false)
    @Override
    public String getImageScanTitle() {
        return AlbumName;
    }

    @JSONField(serialize = false)
    @Override
    public boolean showDetailButton() {
        return true;
    }

    /**
     * Two photos are equal when both AlbumID and PhotoID match; every other field is ignored.
     */
    @Override
    public boolean equals(Object o)
    {
        try{
            if(o instanceof AlbumPhoto)
            {
                AlbumPhoto other = (AlbumPhoto)o;
                return other.AlbumID == AlbumID && other.PhotoID == PhotoID;
            }
            return false;
        }catch (Exception e) {
            return super.equals(o);
        }
    }
}
