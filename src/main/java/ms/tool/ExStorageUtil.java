package ms.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 扩展存储卡相关的工具类.
 *
 */
public class ExStorageUtil {

    /**
     * 扩展功能是否可用.
     *
     * @return true, if is available
     */
    public static boolean isAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD Card的路径.
     *
     * @return the sD card path
     */
    public static String getSDCardPath() {
        // Compares case-insensitively, unlike isAvailable; returns an empty string rather than
        // null when storage is not mounted.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return "";
        }
    }

    /**
     * 让媒体扫描器扫描一个文件.
     *
     * @param ctx  调用时的Context
     * @param file 需要被扫描的文件的File地址
     */
    public static void scan(Context ctx, String file) {
        Uri data = Uri.fromFile(new File(file));
        scan(ctx, data);
    }

    /**
     * 让媒体扫描器扫描一个文件.
     *
     * @param ctx  调用时的Context
     * @param file 需要被扫描的文件的Uri
     */
    public static void scan(Context ctx, Uri file) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(file);
        ctx.sendBroadcast(i);
    }

    /**
     * 通过广播，让Android重新扫描一遍外部储存.
     *
     * @param ctx the ctx
     */
    public static void scanExternalStorage(Context ctx) {
        Uri rootUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
        // Before KitKat, broadcasts MEDIA_MOUNTED on that root so the whole external storage is
        // rescanned, not a single file; later versions reserve that broadcast to the system, so a
        // scan request for the root is sent instead.
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Intent.ACTION_MEDIA_SCANNER_SCAN_FILE : Intent.ACTION_MEDIA_MOUNTED;
        Intent intent = new Intent(action);
        intent.setData(rootUri);
        ctx.sendBroadcast(intent);
    }
}
