/*
 * Image-scan item extended with a capture date, comment and praise counts, a fid and a primary ID.
 */
package ucux.impl;

import java.util.Date;

import ms.frame.imagescan.IImageScanItem;

/**
 *
 * 文件名： IAlbumPhotoItem
 */
public interface IAlbumPhotoItem extends IImageScanItem {

    /**
     *
     * @return  拍摄时间
     */
    Date getExifDate();

    long getFid();

    int getCommentCnt();

    int getPraiseCnt();

    long getPrimaryId();
}
