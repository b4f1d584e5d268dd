/*
 * Static helpers for recording and handling video. For the camera they choose a preview size,
 * frame rate and focus mode, check white balance and compute frame buffer sizes. For finished
 * files they build cache and thumbnail paths, read width, height and duration through
 * MediaMetadataRetriever, write a first-frame JPEG and insert the video into the MediaStore. It
 * also has API-level and device-model checks.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.easemob.util.FileUtils;

import halo.android.pig.content.PigStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ucux.app.R;
import ucux.live.activity.monitor.timerbar.DeviceUtil;

public class MediaUtil {
    /**
     * 视频会话临时保存目录
     *
     * @param fileName 文件路径或者名称
     * @return path
     */
    public static String createVideoLocalPath(String fileName) {
        // Only the last path segment of fileName is kept, and .mp4 is appended unless present.
        // Example: "a/b/clip" becomes <video cache>/clip.mp4, while "clip.mp4" keeps its name.
        File vdDir = PigStorage.getVideoCacheDirectory();
        String path;
        if (fileName.contains("/")) {
            path = vdDir.getAbsolutePath() + File.separator
                    + fileName.substring(fileName.lastIndexOf("/") + 1);
        } else {
            path = vdDir.getAbsolutePath() + File.separator + fileName;
        }
        if (!path.endsWith(".mp4")) {
            path += ".mp4";
        }

        return path;
    }

    /**
     * Returns at once a size that is exactly the screen with width and height swapped. Otherwise
     * it gathers sizes whose height/width float equals screenWidth/screenHeight exactly and
     * returns the middle one. The caller sorts by height, so that is the median height. Example:
     * screen 1080x1920 has ratio 0.5625, so 1280x720 (720/1280 = 0.5625) qualifies.
     */
    private static Camera.Size getPreviewSizeWidthRatio(List<Camera.Size> sizes, int screenWidth, int screenHeight) {
        if (sizes == null)
            return null;
        float ratio = (float) screenWidth / screenHeight;
        List<Camera.Size> list = new ArrayList<Camera.Size>();
        for (Camera.Size i : sizes) {
            if (i == null)
                continue;
            if (i.width == screenHeight && i.height == screenWidth) {
                return i;
            }
            if (i.width != 0 && i.height != 0 && (((float) i.height) / (float) i.width) == ratio) {
                list.add(i);
            }
        }
        if (!list.isEmpty()) {
            return list.get(list.size() / 2);
        }
        return null;
    }

    /**
     * Picks the tallest size whose height fits the screen width and whose width fits the screen
     * height. On equal heights the earlier entry is kept. Returns null if none fit.
     */
    private static Camera.Size getPreviewSize(List<Camera.Size> sizes, int screenWidth, int screenHeight) {
        if (sizes == null)
            return null;
        Camera.Size result = null;
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size c = sizes.get(i);
            if (c != null) {
                if (c.height > screenWidth || c.width > screenHeight) {
                    continue;
                }
                if (result == null) {
                    result = c;
                    continue;
                }
                if (result.height < c.height) {
                    result = c;
                }
            }
        }
        return result;
    }

    /**
     * Tries in order: a size matching the screen's aspect ratio, the tallest size that fits the
     * screen, then the middle of the height-sorted list. It returns 640x480 only when the camera
     * reports no preview sizes. ss[0] and ss[1] are passed as screen width and height.
     */
    public static PreviewSize getPreviewSize(Activity context, Camera camera) {
        Camera.Size previewSize = null;
        int[]ss= DeviceUtil.getRealScreenResolution(context);
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            // Sorts the supported-size list from the parameters in place, by ascending height.
            Collections.sort(sizes, new ResolutionComparator());

            previewSize = getPreviewSizeWidthRatio(sizes, ss[0], ss[1]);
            if (previewSize == null) {
                previewSize = getPreviewSize(sizes,  ss[0], ss[1]);
            }

            if (previewSize == null) {
                previewSize = sizes.get(sizes.size() / 2);
            }
        }

        if (previewSize != null) {
            return new PreviewSize(previewSize.width, previewSize.height);
        }

        return new PreviewSize(640, 480);
    }

    /**
     * Returns -1 when no rates are reported, the requested rate if supported, otherwise the
     * highest supported rate not above it, else the lowest. Example: supported [15, 24, 30] with
     * request 25 gives 24; request 10 gives 15.
     */
    public static int getPreviewFrameRate(Camera camera, int videoFrameRate) {

        Camera.Parameters params = camera.getParameters();
        List<Integer> sizes = params.getSupportedPreviewFrameRates();
        if (sizes == null || sizes.isEmpty()) {
            return -1;
        }

        if (sizes.contains(videoFrameRate)) {
            return videoFrameRate;
        }

        Collections.sort(sizes);
        for (int i = sizes.size() - 1; i >= 0; i--) {
            int val = sizes.get(i);
            if (val <= videoFrameRate) {
                return val;
            }
        }

        return sizes.get(0);
    }

    public static String getSupportedFocusMode(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        List<String> faceModes = params.getSupportedFocusModes();
        if (faceModes == null || faceModes.isEmpty())
            return null;

        // Preference order: continuous picture, continuous video, then auto; null if none of these
        // is supported.
        if (faceModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else if (faceModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        } else if (faceModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }

        return null;
    }

    public static boolean isWhiteBalanceSupported(Camera camera, String whiteBalance) {
        Camera.Parameters params = camera.getParameters();
        List<String> balanceModes = params.getSupportedWhiteBalance();
        return balanceModes != null && balanceModes.contains(whiteBalance);
    }

    /**
     * For YV12 the Y rows and each chroma plane's rows are padded to 16 bytes, and each chroma
     * plane has half the rows. Example: 640x480 gives yStride 640 and uvStride 320, so 307200 +
     * 153600 = 460800 bytes. Other formats use width * height * 3 / 2, also 460800 here.
     */
    public static int getFrameBufferSize(int format, int frameWidth, int frameHeight) {
        if (format == ImageFormat.YV12) {
            // Y 与 U/V 平面的行跨度都按 16 对齐
            int yStride = align(frameWidth, 16);
            int uvStride = align(yStride / 2, 16);
            return yStride * frameHeight + uvStride * frameHeight / 2 * 2;
        }
        //3/2
        return frameWidth * frameHeight * 3 >> 1;
    }

    /**
     * Rounds up to a multiple of alignment, which must be a power of two for the mask. Example:
     * align(100, 16) = 115 & ~15 = 112.
     */
    private static int align(int toAlign, int alignment) {
        return (toAlign + alignment - 1) & ~(alignment - 1);
    }

    public static class PreviewSize {
        public int previewWidth;
        public int previewHeight;

        public PreviewSize(int width, int height) {
            previewWidth = width;
            previewHeight = height;
        }
    }

    /**
     * Orders sizes by ascending height only. Collections.sort is stable, so sizes of equal height
     * keep their reported order.
     */
    public static class ResolutionComparator implements
            Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size o1, Camera.Size o2) {
            return o1.height - o2.height;
        }
    }

    /**
     * Does nothing if the file is missing. Any failure, such as absent metadata making
     * Float.parseFloat throw, is printed and no row is inserted.
     */
    public static void insertVideoToMediaStore(Context context,
                                               String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            long dateTaken = getTimeWrap(file.lastModified());
            ContentValues values = initCommonContentValues(path);
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);

            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(path);
            String strWidth = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String strHeight = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String strDuration = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int width = (int) Float.parseFloat(strWidth);
            int height = (int) Float.parseFloat(strHeight);
            int duration = (int) Float.parseFloat(strDuration);
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
            // Width and height columns are only written when SDK_INT is above 16.
            if (android.os.Build.VERSION.SDK_INT > 16) {
                values.put(MediaStore.Video.VideoColumns.WIDTH, width);
                values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            }
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, FileUtils.getMIMEType(path));

            context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Images column constants share the names of MediaStore.MediaColumns, so these fields also
     * fit the video table.
     */
    private static ContentValues initCommonContentValues(String path) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        long dateTaken = getTimeWrap(file.lastModified());
        values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken);
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        return values;
    }

    /**
     * lastModified returns 0 for a missing or unreadable file, so the current time is used
     * instead.
     */
    private static long getTimeWrap(long time) {
        if (time <= 0) {
            return System.currentTimeMillis();
        }
        return time;
    }

    /**
     * 视频缩略图保存路径
     *
     * @param videoPath 视频路径或者视频名称
     * @return path
     */
    private static String createVideoThumbnailPath(String videoPath) {
        // Replaces the extension after the last dot with _thumb.jpg, or appends it if there is no
        // dot, in the same directory. Example: /a/b/clip.mp4 becomes /a/b/clip_thumb.jpg.
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            String fileName = file.getName();
            int pointIndex = fileName.lastIndexOf(".");
            if (pointIndex != -1) {
                fileName = fileName.substring(0, pointIndex) + "_thumb.jpg";
            } else {
                fileName += "_thumb.jpg";
            }
            File vdDir = file.getParentFile();
            return new File(vdDir, fileName).getAbsolutePath();
        }
        return null;
    }

    /**
     * 保存视频第1帧图片
     *
     * @param videoPath 视频路径或者视频名称
     * @return thumb path
     */
    public static String createVideoThumbnail(Context context, String videoPath) {
        String thumbPath = createVideoThumbnailPath(videoPath);
        if (TextUtils.isEmpty(thumbPath)) {
            return null;
        }
        File thumbFile = new File(thumbPath);
        // An existing thumbnail is reused without reading the video again.
        if (thumbFile.exists()) {
            return thumbPath;
        }
        String result = null;
        FileOutputStream fos = null;
        Bitmap mBitmap = null;
        try {
            if (!thumbFile.getParentFile().exists()) {
                thumbFile.getParentFile().mkdirs();
            }
            mBitmap = createVideoThumbnail(videoPath);
            if (mBitmap == null) {
                // If no frame can be read, the app's video icon is saved as the thumbnail instead.
                mBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.app_panel_video_icon);
            }
            fos = new FileOutputStream(thumbFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // result stays null if creating or writing the file throws, so callers get null on
            // failure.
            result = thumbFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled after the JPEG is written, so it is never handed to the
            // caller.
            if (mBitmap != null) {
                mBitmap.recycle();
            }
        }

        return result;
    }

    public static Bitmap createVideoThumbnail(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(uri);
        // getFrameAtTime with no time argument lets the retriever choose a representative frame.
        Bitmap bitmap = retriever.getFrameAtTime();
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取视频时长(ms)
     *
     * @param path 视频路径
     * @return millisecond
     */
    public static float getVideoDuration(String path) {
        // Unlike getVideoMetadata, this throws if the duration cannot be read, because
        // Float.parseFloat rejects null.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(path);
        String strDuration = retr
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return Float.parseFloat(strDuration);
    }

    /**
     * 获取视频长、宽、时长(ms)
     *
     * @param path 视频路径
     * @return VideoMetadata
     */
    public static VideoMetadata getVideoMetadata(String path) {
        // Any failure to open the file or parse a value returns 0 for all three fields instead of
        // throwing.
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(path);
            String strWidth = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String strHeight = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String strDuration = retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return new VideoMetadata((int) Float.parseFloat(strWidth),
                    (int) Float.parseFloat(strHeight), (int) Float.parseFloat(strDuration));
        } catch (Exception e) {
            return new VideoMetadata(0, 0, 0);
        }
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * True when the trimmed Build.MODEL contains any of the given strings as a substring; false
     * for a null array or model.
     */
    public static boolean isDevice(String... devices) {
        String curDevice = android.os.Build.MODEL;
        if (devices == null || curDevice == null) {
            return false;
        }
        for (String device : devices) {
            if (curDevice.trim().contains(device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 视频长、宽、时长(ms)
     */
    public static class VideoMetadata {
        private int width;
        private int height;
        private int duration;

        VideoMetadata(int width, int height, int duration) {
            this.width = width;
            this.height = height;
            this.duration = duration;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDuration() {
            return duration;
        }
    }
}
