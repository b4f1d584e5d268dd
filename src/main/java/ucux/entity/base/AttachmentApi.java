/*
 * A plain bean with a getter and setter for each field. The fields start with capitals, as in the
 * server's answer. A number the answer leaves out stays 0, and a missing string stays null.
 */
package ucux.entity.base;

/**
 * What the server answers for an uploaded attachment: where it is stored, its thumbnail and, for
 * pictures, the size of the stored image, for voice the length.
 */
public class AttachmentApi {
    private String Url;
    private String ThumbUrl;
    /**
     * SWidth and SHeight are filled only for pictures and stay 0 for other attachments.
     */
    private int SWidth;
    private int SHeight;
    private long Length;
    private String Name;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        ThumbUrl = thumbUrl;
    }

    public int getSWidth() {
        return SWidth;
    }

    public void setSWidth(int SWidth) {
        this.SWidth = SWidth;
    }

    public int getSHeight() {
        return SHeight;
    }

    public void setSHeight(int SHeight) {
        this.SHeight = SHeight;
    }

    public long getLength() {
        return Length;
    }

    public void setLength(long length) {
        Length = length;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
