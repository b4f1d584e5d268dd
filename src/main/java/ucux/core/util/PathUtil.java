/*
 * Builds the app's storage paths. When external storage is mounted, they are folders under the
 * external root plus AppConfig.DIR_ROOT; otherwise they fall back to the context's internal cache
 * directory. Audio, cache, image and skin directories are resolved once into static fields and
 * reused. Documents are recomputed on each call, and video is resolved again whenever a different
 * uid is passed. The file-path helpers append a separator and a name to these directories. Only
 * the video getter creates its directory; the others return paths that may not exist yet.
 */
package ucux.core.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Date;

import ucux.lib.config.AppConfig;
import ucux.lib.util.DateFormater;

public class PathUtil {
    public final static String DIR_CACHE = "Cache";
    public final static String DIR_IMAGE = "Image";
    public final static String DIR_AUDIO = "Audio";
    public final static String DIR_SKIN = "Skin";
    public final static String DIR_Video = "Video";
    public final static String DIR_DOCUMENT = "Document";
    public final static String DIR_LOG = "Log";
    /**
     * Empty means not yet resolved; each getter caches its first result for the process lifetime
     * (the video dir only until the uid changes), so a later mount change is not picked up.
     */
    private static String cachePath = "";
    private static String imagePath = "";
    private static String skinPath = "";
    private static String audioPath = "";
    private static String videoPath = "";
    private static long videoUid = 0;

    /**
     * getDirRootPath 获取根路径
     * getAudioDir 语音录制
     * getCacheDir 缓存路径
     * getImagePath 图片路径
     */

    public static String getDirRootPath() {
        // Uses the external root without checking the mount state, so callers get this path even
        // when storage is unavailable.
        return Environment.getExternalStorageDirectory().toString() + File.separator + AppConfig.DIR_ROOT;
    }

    public static String getAudioDir(Context context) {
        if (TextUtils.isEmpty(audioPath)) {
            boolean sdCardExist = Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());
            if (sdCardExist) {
                audioPath = getDirRootPath() + File.separator + DIR_AUDIO;
            } else {
                // Without external storage the audio, cache and image getters all return the same
                // cache directory, so their files share one folder.
                audioPath = context.getCacheDir().getPath();
            }
        }
        return audioPath;

    }

    public static String getAudioPath(Context context, String fileName) {
        String dirPath = getAudioDir(context);
        dirPath += File.separator;
        return dirPath + fileName;
    }

    public static String getCacheDir(Context context) {
        if (TextUtils.isEmpty(cachePath)) {
            boolean sdCardExist = Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());
            if (sdCardExist) {
                cachePath = getDirRootPath() + File.separator + DIR_CACHE;
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        }
        return cachePath;
    }

    public static String getImageDir(Context context) {
        if (TextUtils.isEmpty(imagePath)) {
            boolean sdCardExist = Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());
            if (sdCardExist) {
                imagePath = getDirRootPath() + File.separator + DIR_IMAGE;
            } else {
                imagePath = context.getCacheDir().getPath();
            }
        }
        return imagePath;

    }

    public static String getImagePath(Context context, String fileName) {
        String dirPath = getImageDir(context);
        dirPath += File.separator;
        return dirPath + fileName;
    }

    public static String getTempImagePath(Context context) {
        String dirPath = getImageDir(context);
        dirPath += File.separator;
        // The name is the current time to the second, so two calls within the same second return
        // the same path: 14 digits followed by .jpg.
        dirPath += DateFormater.toString(new Date(), "yyyyMMddHHmmss");
        return dirPath + ".jpg";
    }

    public static String getSkinDir(Context context) {
        if (TextUtils.isEmpty(skinPath)) {
            boolean sdCardExist = Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());
            if (sdCardExist) {
                skinPath = getDirRootPath() + File.separator + DIR_SKIN;
            } else {
                // Unlike audio, cache and image, this fallback keeps a Skin subfolder inside the
                // cache directory.
                skinPath = context.getCacheDir().getPath() + File.separator + DIR_SKIN;
            }
        }
        return skinPath;

    }

    public static String getDocumentDir(Context context) {
        // Not cached: the mount state is checked on every call, so the result can switch between
        // external and internal storage.
        boolean sdCardExist = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        return sdCardExist ? getDirRootPath() + File.separator + DIR_DOCUMENT
                : context.getCacheDir().getPath() + File.separator + DIR_DOCUMENT;
    }

    public static String getSkinPath(Context context, String fileName) {

        String dirPath = getSkinDir(context);
        dirPath += File.separator;
        return dirPath + fileName;
    }

    /**
     * The result is cached per uid: a call with another uid resolves the path again.
     */
    public static String getVideoDir(Context context, long uid) {

        // videoUid starts at 0, so only the empty-path test makes the first call with uid 0
        // resolve. Example: uid 42 with storage mounted gives root/Video/42; unmounted it gives
        // cacheDir/42, without the Video segment.
        if (TextUtils.isEmpty(videoPath) || uid != videoUid) {
            videoUid = uid;
            boolean sdCardExist = Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState());
            if (sdCardExist) {
                if(uid > 0) {
                    videoPath = getDirRootPath() + File.separator + DIR_Video + File.separator + uid;
                } else {
                    videoPath = getDirRootPath() + File.separator + DIR_Video;
                }
            } else {
                // With a positive uid the cache dir gets a per-uid subfolder.
                if(uid > 0) {
                    videoPath = context.getCacheDir().getPath() + File.separator + uid;
                } else {
                    videoPath = context.getCacheDir().getPath();
                }
            }
            // The directory is created only when the path is resolved, not on calls that reuse the
            // stored path.
            File dir = new File(videoPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
        }
        return videoPath;
    }

    public static String getLogRootDirPath() {
        // Like getDirRootPath, this is always on external storage, with no internal fallback.
        return getDirRootPath() + File.separator + DIR_LOG;
    }

}
