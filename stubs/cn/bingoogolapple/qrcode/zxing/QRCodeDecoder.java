// Stand-in for cn.bingoogolapple.qrcode.zxing.QRCodeDecoder (BGAQRCode-Android), written for this project's
// callers: reads a barcode out of a bitmap or a picture file with ZXing. Call it off the main thread.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {

    private static final int MAX_PICTURE_SIDE = 1600;

    /** The text of the barcode in {@code bitmap}, or null when none is found. */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        return syncDecodeQRCode(bitmap, null);
    }

    /** The text of the barcode in the picture at {@code picturePath}, or null. */
    public static String syncDecodeQRCode(String picturePath) {
        return syncDecodeQRCode(picturePath, null);
    }

    static String syncDecodeQRCode(String picturePath, Map<DecodeHintType, Object> extraHints) {
        Bitmap bitmap = decodePicture(picturePath);
        return bitmap == null ? null : syncDecodeQRCode(bitmap, extraHints);
    }

    static String syncDecodeQRCode(Bitmap bitmap, Map<DecodeHintType, Object> extraHints) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        if (extraHints != null) {
            hints.putAll(extraHints);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (Exception ignored) {
                // no barcode found
            }
        } finally {
            reader.reset();
        }
        return result != null ? result.getText() : null;
    }

    /** The picture at {@code picturePath}, scaled down so that its longer side is at most 1600 px. */
    private static Bitmap decodePicture(String picturePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_PICTURE_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(picturePath, options);
        } catch (Exception e) {
            return null;
        }
    }
}
