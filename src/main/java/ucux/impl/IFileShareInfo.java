/*
 * Shared file details: name, author, upload date, size as a long, and an integer file type.
 */
package ucux.impl;

import java.util.Date;

/**
 *
 * 文件名： IFileShareInfo
 */
public interface IFileShareInfo {

    String getFileName();

    String getAuthorName();
    Date getUploadDate();

    /**
     *
     * @return 文件大小
     */
    long getFileSize();

    int getFileType();
}
