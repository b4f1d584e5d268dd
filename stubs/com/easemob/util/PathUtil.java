// Stand-in for com.easemob.util.PathUtil (Easemob chat SDK 2.x), written for this project's callers.
// Where chat files are kept: under the app's external (else internal) files folder.
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static PathUtil sInstance;
    private File mImagePath;

    public static synchronized PathUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PathUtil();
        }
        return sInstance;
    }

    public void initDirs(String appKey, String userName, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        mImagePath = new File(base, "chat/" + userName + "/image/");
        mImagePath.mkdirs();
    }

    public File getImagePath() {
        if (mImagePath == null) {
            mImagePath = new File(System.getProperty("java.io.tmpdir"), "chat/image/");
            mImagePath.mkdirs();
        }
        return mImagePath;
    }
}
