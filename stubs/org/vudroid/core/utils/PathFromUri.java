// Stand-in for org.vudroid.core.utils.PathFromUri (VuDroid), written for com.joanzapata.pdfview's calls:
// the file path behind a file: or content: Uri.
package org.vudroid.core.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class PathFromUri {

    public static String retrieve(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null);
        // A null cursor throws the RuntimeException here; VuDroid calls moveToFirst on it
        // directly.
        if (cursor == null) {
            throw new RuntimeException("Can't retrieve path from uri: " + uri.toString());
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            throw new RuntimeException("Can't retrieve path from uri: " + uri.toString());
        } finally {
            cursor.close();
        }
    }
}
