package ms.frame.imagescan;

/**
 * 图片对象
 */

public interface IImageScanItem {
    /*** 获取标题*/
    String getImageScanTitle();

    /** 获取描述*/
    String getImageScanDesc();

    /** 是否显示详情按钮*/
    boolean showDetailButton();

    /** 获取缩略图*/
    String getThumbImageUrl();

    /** 获取大图*/
    String getLargeImageUrl();
}
