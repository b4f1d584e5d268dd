/*
 * Minimal photo record holding file ID, size, URL and name, with an EXIF date that fastjson reads
 * and writes with milliseconds and zone.
 */
package ucux.entity.common.album;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class AlbumPhotoSimple {
    public long Fid;
    public int Width;
    public int Height;
    public String Url;
    public String Name;
    @JSONField(format = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    public Date ExifDate;
}
