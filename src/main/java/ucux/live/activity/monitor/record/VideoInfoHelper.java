/*
 * Describes recorded media files. One method scans a directory into MediaInfo entries, newest
 * first, and another describes a single file. Duration comes from MediaMetadataRetriever. A file
 * whose metadata cannot be parsed, or has no duration, is left out, because the parse throws a
 * runtime exception that both methods catch.
 */
package ucux.live.activity.monitor.record;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 视频信息帮助类
 *
 */
public class VideoInfoHelper {

    /**
     * 查找视频信息
     */
    public static List<MediaInfo> findVideoPathList(File file) {
        // Null when the path is not a readable directory, in which case an empty list is returned.
        File[] files = file.listFiles();
        List<MediaInfo> list = new ArrayList<MediaInfo>();
        if (files != null && files.length != 0) {
            for (File f : files) {
                MediaInfo info = new MediaInfo();
                info.filePath = f.getAbsolutePath();
                info.fileName = f.getName();
                info.lastModified = f.lastModified();
                info.fileSize = f.length();
                // Every entry is parsed as media; a non-video file or one without duration
                // metadata is skipped.
                try {
                    info.duration = getFileDuration(f);
                } catch (RuntimeException e) {
                    continue;
                }
                list.add(info);
            }
            // Sorts by lastModified in descending order, so the newest recording comes first;
            // since Collections.sort is stable, equal times keep their scan order.
            Collections.sort(list, new Comparator<MediaInfo>() {
                @Override
                public int compare(MediaInfo lhs, MediaInfo rhs) {
                    // Compares rather than subtracts, so large long differences cannot overflow an
                    // int result.
                    if (lhs.lastModified > rhs.lastModified) {
                        return -1;
                    } else if (lhs.lastModified < rhs.lastModified) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            return list;
        } else {
            return list;
        }
    }

    /**
     * 获得文件播放时长
     */
    private static long getFileDuration(File file) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(file.getAbsolutePath());
        // The duration text is in milliseconds; a missing key gives null, so parseLong throws
        // NumberFormatException, which is a RuntimeException the callers catch.
        return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * 获得视频信息
     *
     * @param filePath 文件路径
     */
    public static MediaInfo getFileInfo(String filePath) {
        File file = new File(filePath);
        MediaInfo info = null;
        // Returns null when the file does not exist or has no duration metadata.
        if (file.exists()) {
            info = new MediaInfo();
            info.filePath = file.getAbsolutePath();
            info.fileName = file.getName();
            info.lastModified = file.lastModified();
            info.fileSize = file.length();
            try {
                // If parsing fails, the whole result becomes null, not a MediaInfo with zero
                // duration.
                info.duration = getFileDuration(file);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return info;
    }
}
