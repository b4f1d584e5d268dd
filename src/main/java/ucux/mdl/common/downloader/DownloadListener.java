package ucux.mdl.common.downloader;

/**
 * Callbacks from the mediator arrive on the main looper.
 */
public interface DownloadListener {
    /**
     * 获取当前下载进度
     *
     * @param assetUrl 下载地址
     * @param progress 进度 0-1
     */
    void onProgress(String assetUrl, double progress);

    /**
     * 中途遇到的任何错误都会调用此方法
     */
    void onError(String assetUrl, Throwable throwable);


    /**
     * 下载完成
     */
    void onComplete(String assetUrl);
}
