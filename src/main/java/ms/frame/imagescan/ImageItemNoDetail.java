/*
 * Base image item with no title or description and the detail button hidden; subclasses supply
 * only the two image URLs.
 */
package ms.frame.imagescan;

/**
 * 默认不可显示详情按钮以及不显示详情的图片数据对象
 */

public abstract class ImageItemNoDetail implements IImageScanItem {
    /*** 获取标题*/
    public String getImageScanTitle() {
        return null;
    }

    /** 获取描述*/
    public String getImageScanDesc() {
        return null;
    }

    /** 是否显示详情按钮*/
    public boolean showDetailButton() {
        return false;
    }
}
