/*
 * Tries to open a local e-book in the reader activity registered in the app's own package. It
 * answers false in every case where it cannot, so callers fall through to their other openers.
 */
package ucux.app.reader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 内置电子书阅读器入口：e-book files are opened in the embedded FBReader
 * (org.geometerplus.android.fbreader); other files are left to the caller's next opener.
 */
public class EReader {

    private static final String READER_ACTIVITY = "org.geometerplus.android.fbreader.FBReader";

    // 内置阅读器能打开的电子书格式
    private static final Set<String> BOOK_EXTENSIONS = new HashSet<>(Arrays.asList("epub", "fb2", "mobi"));

    /**
     * Opens filePath in the embedded reader.
     *
     * @return true when the reader was started; false when the file is no e-book, does not exist
     * or the reader is not part of this build, so the caller tries its other openers.
     */
    public static boolean open(Context context, String filePath) {
        if (context == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // isFile is false for missing paths and for directories. The extension test ignores case,
        // so "Book.EPUB" passes while "Book.pdf" does not.
        if (!file.isFile() || !BOOK_EXTENSIONS.contains(getExtension(file.getName()))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The component uses this app's package name, so only a reader inside this app is
        // addressed.
        intent.setComponent(new ComponentName(context.getPackageName(), READER_ACTIVITY));
        intent.setData(Uri.fromFile(file));
        // The context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first turns an absent reader into false without trying to start anything.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String getExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        // No dot, or a dot at the end, gives "", as for "README" or "notes.", and that matches no
        // extension.
        if (dotIndex < 0 || dotIndex == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dotIndex + 1).toLowerCase(Locale.ENGLISH);
    }
}
