/*
 * Decodes images and video frames from local files, writes bitmaps as JPEG, and draws a slide over
 * a background. Every method is static and stands alone. Bad input gives null or false rather than
 * an exception, and a decode that runs out of memory is caught and reported the same way.
 */
package com.belmerex.api.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTools {

    /**
     * Decodes an image file; null when the path is empty, the file is missing or not an image.
     */
    public static Bitmap getLocalBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // This overload only screens out an empty path; every file check is in the File overload.
        return getLocalBitmap(new File(path));
    }

    public static Bitmap getLocalBitmap(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getPath());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes an image file subsampled so it is not much larger than width x height (powers of
     * two); 0 for either size decodes the file at full size.
     */
    public static Bitmap getLocalFileToBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            // The first pass reads only the dimensions into outWidth and outHeight, with no
            // pixels, so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while the next halving still meets both targets. Example: a
            // 4000x3000 file for 1000x700 goes to 2 (2000x1500) and then 4 (1000x750), and stops
            // because 8 would give 500 wide. The file is decoded at 1000x750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            // Must be cleared, or the second decode would again return only bounds and no bitmap.
            options.inJustDecodeBounds = false;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * First frame of a local video, or null when it cannot be read.
     */
    public static Bitmap getVideoThumbnail_(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start. The result
            // is null when no frame can be taken.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Runs in finally so the retriever is released on every path, including after
                // setDataSource throws.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at the given quality (0-100), creating the parent folders; a
     * null or recycled bitmap writes nothing.
     */
    public static boolean saveImage(String path, Bitmap bitmap, int quality) {
        if (TextUtils.isEmpty(path) || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If the folders are still missing, FileOutputStream
            // throws an IOException and the method returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The return value is compress's result. An IOException from flush gives false; a
            // failed close is only logged.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws the slide onto the background, scaled to the full height and centred horizontally
     * (letterboxed when narrower than the background), and returns a new width x height bitmap.
     */
    public static Bitmap combinePPTBitmap(int width, int height, Bitmap background, Bitmap ppt) {
        // Always returns a fresh ARGB_8888 bitmap and never changes the inputs. A null or recycled
        // input leaves its layer out, so with neither the result is fully transparent.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null && !background.isRecycled()) {
            // With a null source rect the whole background is stretched to width x height,
            // ignoring its aspect ratio.
            canvas.drawBitmap(background, null, new Rect(0, 0, width, height), null);
        }
        if (ppt != null && !ppt.isRecycled() && ppt.getHeight() > 0) {
            // Fits the slide inside the canvas, keeping its aspect ratio. Example: a 1024x768
            // slide on 1920x1080 gives ratio 1.333, w 1440, h 1080, left 240, top 0. A 21:9 slide
            // would need w 2520, so it becomes w 1920, h 822, top 129.
            double ratio = ppt.getWidth() / (double) ppt.getHeight();
            int w = (int) (height * ratio);
            int h = height;
            if (w > width) {
                w = width;
                h = (int) (width / ratio);
            }
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            canvas.drawBitmap(ppt, null, new Rect(left, top, left + w, top + h), null);
        }
        return result;
    }
}
