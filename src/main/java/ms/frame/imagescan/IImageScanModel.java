package ms.frame.imagescan;

/**
 * 图片浏览接口Model
 */

public interface IImageScanModel {

    /** 获取首个图片位置*/
    int getScanFirstPosition();

    /**获取图片数量*/
    int getScanCount();

    /** 获取图片*/
    IImageScanItem getScanItem(int Position);

    /** 是否可以删除*/
    boolean canDeleteItem();

    /** 删除一个图片*/
    boolean deleteScanItem(int Position);

    /** 获取更多按钮事件*/
    String[] getScanMoreButtonMenus();

    /** 是否显示更多按钮*/
    boolean showMoreButton();
}
