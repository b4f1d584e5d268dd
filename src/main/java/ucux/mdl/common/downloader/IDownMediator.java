package ucux.mdl.common.downloader;

/**
 * Link between a download and its blocks: stop state, source URL, and per-block byte counts.
 */
public interface IDownMediator {

    /**
     * 是否暂停
     *
     * @return Stop
     */
    boolean isStop();

    /**
     * 文件远程地址
     *
     * @return Remote Url
     */
    String getRemoteUrl();

    /**
     * 增加下载进度
     *
     * @param increase
     *          增加字节数
     *
     * @param blockId
     *          下载块号
     */
    void increaseBytesWritten(long increase, long blockId);

}
