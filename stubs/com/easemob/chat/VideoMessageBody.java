// Stand-in for com.easemob.chat.VideoMessageBody (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    private int length;
    private long fileLength;
    private String localThumb;
    private String thumbnailUrl;

    public VideoMessageBody(File videoFile, String thumbPath, int length, long fileLength) {
        this.fileName = videoFile.getName();
        this.localUrl = videoFile.getAbsolutePath();
        this.localThumb = thumbPath;
        this.length = length;
        this.fileLength = fileLength;
    }

    public int getLength() {
        return length;
    }

    public long getVideoFileLength() {
        return fileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
