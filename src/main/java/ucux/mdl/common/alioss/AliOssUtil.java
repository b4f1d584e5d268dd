/*
 * Builds paths under the app's external-storage directory for OSS records and downloads, and saves
 * one object key per record file so it can be read back later. writeObjectKey and getObjectKey
 * both use the oss_record/object_key directory and treat the record file name as the lookup key.
 * parseToObjectKey turns an object URL into its key by dropping the leading slash of the URL path.
 */
package ucux.mdl.common.alioss;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class AliOssUtil {

    public static String getAppDirPath(Context context){
        // The parent of the external files directory is the app's own folder on external storage.
        return context.getExternalFilesDir(null).getParentFile().getAbsolutePath();
    }

    public static String getOssRecordDirPath(Context context) {
        return getAppDirPath(context) + File.separator + "oss_record" + File.separator;
    }

    public static String getDownLoadDirPath(Context context) {
        return getAppDirPath(context) + File.separator + "Download" + File.separator;
    }

    public static String getDownloadFilePath(Context context, String objKey) {
        // The key is appended as is, so a key like "video/a.mp4" gives ".../Download/video/a.mp4",
        // with a subdirectory.
        return getDownLoadDirPath(context) + objKey;
    }

    public static String getOssObjectKeyDirPath(Context context) {
        return getAppDirPath(context) + File.separator + "oss_record" + File.separator + "object_key" + File.separator;
    }

    /**
     * Opening the stream truncates the file, so each call replaces any earlier key; IO errors are
     * printed and swallowed.
     */
    public static void writeObjectKey(Context context, String recoderFileName, String objKey) {
        String dirPath = getOssObjectKeyDirPath(context);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            File recoderFile = new File(dir, recoderFileName);
            if (!recoderFile.exists()) {
                recoderFile.createNewFile();
            }
            fos = new FileOutputStream(recoderFile);
            fos.write(objKey.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static String getObjectKey(Context context, String recordFileName) {
        if (TextUtils.isEmpty(recordFileName)) {
            return null;
        }
        String dirPath = getOssObjectKeyDirPath(context);

        File recoderFile = new File(dirPath, recordFileName);
        boolean isRecoderFileExist = recoderFile.exists();
        if (isRecoderFileExist) {
            try {
                FileInputStream fis = new FileInputStream(recoderFile);
                // The key is whatever a single read into a 1024-byte buffer returns. An empty file
                // makes read return -1, the String constructor then throws, and the catch returns
                // null.
                byte[] offset = new byte[1024];
                int length = fis.read(offset);
                return new String(offset, 0, length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {
            return null;
        }

    }

    /**
     * A URL whose path is "/video/x.mp4" yields "video/x.mp4". A malformed URL or an empty path
     * returns null.
     */
    public static String parseToObjectKey(String location) {
        try {
            URL url = new URL(location);
            String path = url.getPath();
            if (!TextUtils.isEmpty(path)) {
                return path.substring(1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The result keeps the dot and takes only the last suffix: "a.tar.gz" gives ".gz", and a name
     * with no dot gives "".
     */
    public static String getFileExtension(String fileName) {
        if(TextUtils.isEmpty(fileName)) return "";

        int lastIndexOf = fileName.lastIndexOf(".");
        if (lastIndexOf < 0)
            return "";

        return fileName.substring(lastIndexOf);
    }
}
