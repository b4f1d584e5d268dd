/*
 * Finds and decodes one QR code or bar code in an image file or a bitmap using zxing. An image
 * file is read in two passes: the first reads only its size, and the second decodes it
 * down-sampled so its longest side is at most 1024. The bitmap's ARGB pixels are then copied into
 * an RGBLuminanceSource. decode runs one MultiFormatReader over that source, first with the hybrid
 * binarizer and then with the global histogram binarizer, using the same hints both times. Every
 * method is static and keeps no state between calls.
 */
package ms.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decoding of QR codes and bar codes with zxing, from image files and from camera frames.
 */
public class ZXingManager {
    /**
     * Longest side an image file is scaled down to before decoding.
     */
    private static final int MAX_DECODE_SIDE = 1024;

    private ZXingManager() {
    }

    /**
     * Builds a new map on each call, so callers may change it. Limiting POSSIBLE_FORMATS to the
     * listed formats means the reader skips all other formats. TRY_HARDER makes the reader spend
     * more time for a better chance of finding a code.
     */
    static Map<DecodeHintType, Object> createHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(
                BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
                BarcodeFormat.PDF_417, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF,
                BarcodeFormat.CODABAR));
        return hints;
    }

    /**
     * Decodes the code in the image file at path; null when the file cannot be read or holds no
     * code. Runs the decode on the calling thread, so call it off the UI thread.
     */
    public static Result scanImageFile(String path) {
        if (path == null) {
            return null;
        }
        // Returns null for a missing file or one that cannot be decoded, so scanImageFile returns
        // null before it touches any pixels.
        Bitmap bitmap = decodeSampledBitmap(path);
        if (bitmap == null) {
            return null;
        }
        try {
            return scanBitmap(bitmap);
        } finally {
            // This method allocated the bitmap and never hands it out, so it recycles it in
            // finally. The bitmap's memory is then freed whether scanBitmap returns, finds nothing
            // or throws.
            bitmap.recycle();
        }
    }

    /**
     * Decodes the code in bitmap; null when it holds none.
     */
    public static Result scanBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The pixel array needs one int per pixel. For example, a 1000x750 bitmap takes 750000
        // ints, about 3 MB. For file input, down-sampling keeps this bounded.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * Decodes source, first with the hybrid binarizer and then, for images where that fails
     * (low contrast, uneven light), with the global histogram one; null when neither finds a code.
     */
    static Result decode(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        // Hints are set once. decodeWithState reuses them on both attempts, so the second
        // binarizer searches for the same formats.
        reader.setHints(createHints());
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // next binarizer
        } finally {
            // Runs in finally, so the reader is cleared after the first attempt whether it
            // returned a result or threw.
            reader.reset();
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds, decodeFile reads only the header and returns no bitmap. A
        // missing or unreadable file leaves the sizes non-positive, which stops the method here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Halves until the longest side fits, e.g. 4000x3000 gives a sample size of 4 (1000x750).
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            // Uses powers of two only, because BitmapFactory rounds inSampleSize down to a power
            // of two anyway.
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // This pass allocates the pixels. It can still return null if decoding fails after the
        // bounds were read.
        return BitmapFactory.decodeFile(path, options);
    }
}
