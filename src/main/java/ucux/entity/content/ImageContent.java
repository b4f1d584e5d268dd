package ucux.entity.content;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Image message, Type 2. Width and height are 0 when unknown.
 */
public class ImageContent extends BaseContent {

    public String __type;

    /*
     * Width of image.
     * Zero is default value.
     */
    private int width;


    /*
     * Height of image.
     * Zero is default value.
     */
    private int height;

    /*
     * URL pointing to the original (full size) image file.
     */
    private String lUrl;

    /*
     * Local file path of the image.
     */
    private String localPath;
    /*
     * Schema url
     */
    private String schemaPath;

    public ImageContent() {
        super.Type = 2;
    }

    /*
     * Get the URl pointing to the original(full size) image file.
     * Falls back to the large edition of the thumb image.
     */

    @JSONField(name = "LUrl")
    public String getLUrl() {
        // With no explicit LUrl, derives one from thumbImg; this yields "" if there is no thumb.
        return lUrl == null ? ContentUtil.getLargeImageUrl(this.thumbImg)
                : this.lUrl;
    }

    /*
     * Set the URL pointing to the original(full size) image file.
     */
    @JSONField(name = "LUrl")
    public void setLUrl(String lurl) {
        this.lUrl = lurl;
    }

    /*
     * Get local file path of the image.
     */

    @JSONField(name = "LocalPath")
    public String getLocalPath() {
        return this.localPath;
    }

    /*
     * Set local file path of the image.
     */
    @JSONField(name = "LocalPath")
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /*
     * Get content description.
     */
    @Override
    @JSONField(name = "Desc")
    public String getDesc() {
        // Trimmed, with an image placeholder when empty. This differs from the base class, which
        // returns "" when empty.
        return TextUtils.isEmpty(this.desc) ? "[图片]" : this.desc.trim();
    }

    /*
     * Get width of an image.
     */

    @JSONField(name = "Width")
    public int getWidth() {
        return this.width;
    }

    /*
     * Set width of an image.
     */
    @JSONField(name = "Width")
    public void setWidth(int width) {
        this.width = width;
    }

    /*
     * Get height of an image.
     */

    @JSONField(name = "Height")
    public int getHeight() {
        return this.height;
    }

    /*
     * Set height of an image.
     */
    @JSONField(name = "Height")
    public void setHeight(int height) {
        this.height = height;
    }

    /*
     * Get schema path of an image.
     */

    @JSONField(name = "SchemaPath")
    public String getSchemaPath() {
        return this.schemaPath;
    }

    /*
     * Set schema path of an image.
     */
    @JSONField(name = "SchemaPath")
    public void setSchemaPath(String schemaPath) {
        this.schemaPath = schemaPath;
    }
}
