/*
 * Picture-puzzle content with the Type field set to 18 that holds a list of images. It also stores
 * a style int that packs the image count and a display type into one number.
 */
package ucux.entity.content;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 照片拼图消息
 */

public class PuzzleContent extends BaseContent {
    /**
     * 图片数量 * 10 + 显示类型
     */
    @JSONField(name = "Style")
    private int style;
    private int displayType;


    private static final long serialVersionUID = -4538631084951206267L;
    @JSONField(name = "Images")
    private List<ImageContent> images;

    public PuzzleContent() {
        Type = 18;
        this.desc = "[拼图]";
    }

    public PuzzleContent(@NonNull List<ImageContent> images, int displayType) {
        this();
        this.images = images;
        this.displayType = displayType;
        // images must be non-null because its size is read here. With 4 images and display type 2,
        // style is 42, and getDisplayType gets 2 back as 42 % 10. That works only for display
        // types 0 to 9.
        this.style = images.size() * 10 + displayType;
    }

    public List<ImageContent> getImages() {
        return images;
    }

    public void setImages(List<ImageContent> images) {
        this.images = images;
    }

    /**
     * Returns the stored style, as set by the constructor, setStyle or deserialization.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @JSONField(serialize = false)
    public int getDisplayType() {
        return style % 10;
    }

}
