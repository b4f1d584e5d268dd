package ucux.impl;

import java.util.Date;

/**
 * 相册
 * <p>
 * 文件名： IAlbum
 */
public interface IAlbum {
    /**
     * 相册封面
     *
     * @return
     */
    String getAlbumCoverUrl();

    /**
     * 相册类型
     *
     * @return
     */
    int getAlbumType();

    /**
     * 获取相册标题
     *
     * @return
     */
    String getAlbumTitle();

    /**
     * 获取日期
     *
     * @return
     */
    Date getAlbumDate();

    /**
     * 获取相册数量
     *
     * @return
     */
    int getAlbumCount();

    /**
     * 获取相册描述
     *
     * @return
     */
    String getAlbumDesc();
}
