/*
 * Keeps bitmaps as PNG files in a "bitmap" folder under the app's internal cache, one file per key
 * named by hashKey. A lazily created singleton holds the folder. putBitmap writes to a ".tmp" file
 * and renames it into place, so a partly written image never sits under the key's name that
 * getBitmap reads. Both methods use hashKey, so a key maps to the same file for reading and
 * writing.
 */
package com.belmerex.api.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 图片磁盘缓存：放在应用缓存目录的 bitmap 文件夹下，文件名为key的MD5
 */
public class MyCacheHelper {

    private static volatile MyCacheHelper instance;

    private final File mCacheDir;

    private MyCacheHelper(Context context) {
        // Takes the application context. After the first call, the context passed to getInstance
        // is ignored.
        mCacheDir = new File(context.getApplicationContext().getCacheDir(), "bitmap");
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public static MyCacheHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MyCacheHelper.class) {
                if (instance == null) {
                    instance = new MyCacheHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 取缓存的图片，没有返回null
     */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        File file = new File(mCacheDir, hashKey(key));
        if (!file.exists()) {
            return null;
        }
        // An unreadable file decodes to null and is left where it is.
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * 把图片写入缓存（PNG，保留透明度）
     */
    public synchronized void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        File file = new File(mCacheDir, hashKey(key));
        File temp = new File(mCacheDir, file.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                // The file is closed before the rename, so its data is complete when it appears
                // under the final name. Setting out to null stops the finally block from closing
                // it again.
                out.close();
                out = null;
                // The old entry is removed first, so a successful rename leaves only the new
                // image.
                if (file.exists()) {
                    file.delete();
                }
                temp.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // Removes the temp file on every path: after a failed compress, an IOException or a
            // failed rename.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private static String hashKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two lower-case hex digits per byte, 32 digits in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // This fallback is used only when MD5 or UTF-8 is unavailable. Its decimal hashCode
            // can be negative and can be the same for two keys.
            return String.valueOf(key.hashCode());
        }
    }
}
