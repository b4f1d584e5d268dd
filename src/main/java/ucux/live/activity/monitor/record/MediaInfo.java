/*
 * Plain holder for one media file's path, name, modification time, size and playback length.
 * VideoInfoHelper fills it, and the recording listeners receive it.
 */
package ucux.live.activity.monitor.record;

/**
 * 媒体信息
 */
public class MediaInfo {

    public String filePath;
    public String fileName;
    public long lastModified;
    public long fileSize;
    /**
     * Playback length in milliseconds, parsed from the file's metadata.
     */
    public long duration;


    @Override
    public String toString() {
        return "MediaInfo{" +
                "filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", lastModified=" + lastModified +
                ", fileSize=" + fileSize +
                ", duration=" + duration +
                '}';
    }
}
