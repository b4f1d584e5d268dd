/*
 * Finds the SDK's storage folders, deletes file trees, hashes data with MD5, and tells a file's
 * type from its first bytes or its extension. It also turns a picked uri into a local path. The
 * folder helpers prefer external app storage, fall back to internal storage and create the folder
 * when asked. getFileByUri copies content it cannot reach by path into the cache folder, naming
 * the copy with getMD5. toHex serves both MD5 methods and getFileType.
 */
package com.belmerex.api.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileTools {

    /**
     * Lower-case digits; getFileType upper-cases the hex before it compares the signatures.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Root folder of the SDK's files: the app's external files folder, or its internal one when
     * no external storage is mounted. Created when missing.
     */
    public static String getAppStoragePath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the path is returned even if creating it failed.
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * A named sub folder of the storage root (not created here).
     */
    public static File getAppStoragePath(Context context, String name) {
        // getAppStoragePath creates the root, but the named child is not created.
        return new File(getAppStoragePath(context), name);
    }

    /**
     * Cache folder of the SDK: external cache, or internal cache without external storage.
     */
    public static String getAppStorageCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Folder holding the files (clips, images, subtitles) of one knowledge element row.
     */
    public static String getAppKnowledgeElementsPath(Context context, long id) {
        // Example: id 42 gives the root plus "/knowledgeElements/42". mkdirs creates the whole
        // chain.
        File dir = new File(getAppStoragePath(context) + "/knowledgeElements/" + id);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left at the path.
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // A missing path counts as success, so a second delete of the same path returns true.
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Results for the children are ignored. A child that cannot be deleted leaves
                    // the folder non-empty, so the final delete returns false and that is how the
                    // failure shows.
                    deleteFile(child);
                }
            }
        }
        // A folder can only be deleted once it is empty, which is why its children go first.
        return file.delete();
    }

    /**
     * Free bytes on the file system holding the given folder.
     */
    public static long GetAvailabelMemory(Context context, File path) {
        StatFs stat = new StatFs(path.getPath());
        // The long getters keep the product from overflowing. Example: 1,000,000 free blocks of
        // 4096 bytes give 4,096,000,000 bytes.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String getMD5(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without the algorithm the result is "", which callers must not treat as a real hash.
            return "";
        }
    }

    /**
     * MD5 of a file's content as 32 lower-case hex digits; "" when it cannot be read.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks, so a large file is hashed without loading it whole into
            // memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two digits, high half first. The & 0x0f removes sign extension: the
            // byte -85 gives "ab".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Type of a file told from its first bytes ("jpg", "png", "gif", "bmp", "pdf", "mp4",
     * "mp3", "wav", "ts"); "" when the file is missing or of an unknown kind.
     */
    public static String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        // One read call takes up to 12 bytes; any bytes beyond n stay zero.
        byte[] head = new byte[12];
        int n;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            n = in.read(head);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Fewer than 4 bytes read, including -1 for an empty file, means the type is unknown.
        if (n < 4) {
            return "";
        }
        // toHex always converts all 12 bytes, so the hex has 24 digits and the substring calls
        // stay in range. The n checks keep the zero padding from matching.
        String hex = toHex(head).toUpperCase();
        // The order matters: the one-byte test is last because it would match any file that starts
        // with that byte.
        if (hex.startsWith("FFD8FF")) return "jpg";
        if (hex.startsWith("89504E47")) return "png";
        if (hex.startsWith("47494638")) return "gif";
        if (hex.startsWith("424D")) return "bmp";
        if (hex.startsWith("25504446")) return "pdf";
        if (hex.startsWith("494433") || hex.startsWith("FFFB") || hex.startsWith("FFF3")) return "mp3";
        // A wav needs both the leading four bytes and bytes 8 to 11, which are hex digits 16 to
        // 24.
        if (hex.startsWith("52494646") && n >= 12 && hex.substring(16, 24).equals("57415645")) return "wav";
        // An mp4 is told only from bytes 4 to 7, whatever the first four bytes hold.
        if (n >= 8 && hex.substring(8, 16).equals("66747970")) return "mp4";
        if (hex.startsWith("47")) return "ts";
        return "";
    }

    /**
     * Extension of a path with its dot (".pdf"); "" when the name has none.
     */
    public static String getFileType_(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        // Searches only the file name, so a dot in a folder name is ignored. "archive.tar.gz"
        // gives ".gz" and ".nomedia" gives ".nomedia".
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return name.substring(dot);
    }

    /**
     * Local path of a picked file: the file path of a file:// uri, the media data column of a
     * content:// uri, or else a copy of its content in the cache folder. Null when it cannot
     * be read.
     */
    public static String getFileByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Asks the provider for the DATA column. A thrown query, a missing column or a
                // path that does not exist all fall through to the copy below.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        String path = cursor.getString(index);
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            return path;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                // The name comes from the MD5 of the uri text, so picking the same uri again
                // overwrites the same cache file instead of adding another copy.
                File file = new File(getAppStorageCachePath(context), "uri_" + getMD5(uri.toString().getBytes()));
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any other scheme gives null.
        return null;
    }
}
