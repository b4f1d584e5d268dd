package ms.frame.manager;

/**
 * ImageLoader Listener.
 * Images 加载完成后的回调函数.
 */
public interface MSImageLoaderListener {

    /**
     * 所有的图片加载完成时执行这个方法.
     */
    void onMSImageLoadFinish();
}
