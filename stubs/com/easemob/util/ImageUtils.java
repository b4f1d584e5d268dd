// Stand-in for com.easemob.util.ImageUtils (Easemob chat SDK 2.x), written for this project's callers.
// Picture helpers for chat images.
package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /** Where the full-size picture of {@code remoteUrl} is stored locally. */
    public static String getImagePath(String remoteUrl) {
        String name = remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
        return new File(PathUtil.getInstance().getImagePath(), name).getAbsolutePath();
    }

    /** Where the thumbnail of {@code thumbRemoteUrl} is stored locally. */
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        String name = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf('/') + 1);
        return new File(PathUtil.getInstance().getImagePath(), "th" + name).getAbsolutePath();
    }

    /** The picture at {@code path} decoded down to about {@code width} x {@code height}. */
    public static Bitmap decodeScaleImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Rotation (0, 90, 180, 270) recorded in the picture's EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
