package ms.frame.imagescan;

/**
 *  删除图片的事件回调
 */
 public interface IImageScanListener {
    /**
     * 删除事件回调
     *
     * @param itemData 传递删除对象
     * @return 当前的返回的状态决定了是否真正的执行删除操作
     */
    boolean onImageScanDeleteItem(IImageScanItem itemData);
}
