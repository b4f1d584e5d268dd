/*
 * Options for processing one attachment file: its name, type, extension and path, plus image
 * settings for large and small output widths, thumbnail creation, JPEG quality and two resize
 * modes. Fields are private with getter and setter pairs, and the defaults set here hold until a
 * setter overrides them.
 */
package ucux.entity.base;

import com.alibaba.fastjson.annotation.JSONField;

import ucux.enums.AttachmentType;

public class AttachmentProcessInfo {

    public AttachmentProcessInfo() {
    }

    /**
     * The two constants match the resize mode codes documented below: 1 scales down keeping the
     * ratio, 2 crops to a given size.
     */
    @JSONField(deserialize = false, serialize = false)
    public static final int TYPE_RADIO = 1;
    @JSONField(deserialize = false, serialize = false)
    public static final int TYPE_CROP = 2;

    /**
     * 文件名
     */
    private String Name;

    /**
     * 文件类型
     */
    private AttachmentType AttachType;

    /**
     * 文件扩展名
     */
    private String ExtName;


    /**
     * 大图最大宽度
     */
    private int LImgMaxWidth = 1920;

    /**
     * 小图最大宽度
     */
    private int SImgMaxWidth = 140;

    /**
     * 是否创建缩略图
     */
    private boolean CreateThumb;

    /**
     * 图片质量
     */
    private int JpegQuality = 100;

    /**
     * 图片压缩模式
     * 1:按原比例缩小
     * 2:按指定尺寸裁剪
     */
    private int ResizeMode = 1;

    /**
     * Resize mode for the small image; defaults to 2 (crop), unlike ResizeMode, which defaults to
     * 1 (scale).
     */
    private int SImgResizeMode = 2;

    private String Path;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public AttachmentType getAttachType() {
        return AttachType;
    }

    public void setAttachType(AttachmentType attachType) {
        AttachType = attachType;
    }

    public String getExtName() {
        return ExtName;
    }

    public void setExtName(String extName) {
        ExtName = extName;
    }

    public int getLImgMaxWidth() {
        return LImgMaxWidth;
    }

    public void setLImgMaxWidth(int LImgMaxWidth) {
        this.LImgMaxWidth = LImgMaxWidth;
    }

    public int getSImgMaxWidth() {
        return SImgMaxWidth;
    }

    public void setSImgMaxWidth(int SImgMaxWidth) {
        this.SImgMaxWidth = SImgMaxWidth;
    }

    public boolean getCreateThumb() {
        return CreateThumb;
    }

    public void setCreateThumb(boolean createThumb) {
        CreateThumb = createThumb;
    }

    /**
     * Returns 100 unless setJpegQuality changed it; the setter takes any int with no range check.
     */
    public int getJpegQuality() {
        return JpegQuality;
    }

    public void setJpegQuality(int jpegQuality) {
        JpegQuality = jpegQuality;
    }

    public int getResizeMode() {
        return ResizeMode;
    }

    public void setResizeMode(int resizeMode) {
        ResizeMode = resizeMode;
    }

    public int getSImgResizeMode() {
        return SImgResizeMode;
    }

    public void setSImgResizeMode(int SImgResizeMode) {
        this.SImgResizeMode = SImgResizeMode;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }
}
