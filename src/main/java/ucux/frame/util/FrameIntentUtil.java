/*
 * Builds and starts startActivityForResult intents for the camera, the system image picker, the
 * image crop action and the in-app multi-line editor. Each result returns to the activity's
 * onActivityResult under the given requestCode. Both runCrop overloads share cropIntent and differ
 * only in whether an output Uri goes with it.
 */
package ucux.frame.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import ucux.frame.activity.ChangeMultiStrActivity;
import ucux.lib.Constants;

/**
 * Intents of the frame layer: camera, album, crop and the multi-line text editor.
 */
public class FrameIntentUtil {

    /**
     * Opens the camera; the photo is written to outputUri.
     */
    public static void runTakePhoto(Activity activity, Uri outputUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera stores the full-size photo at outputUri instead of
        // returning a small bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system picker for one image; the result's data is its Uri.
     */
    public static void runSelectAlbums(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops source in place of a separate output; with returnData the bitmap comes back in the
     * result's "data" extra.
     */
    public static void runCrop(Activity activity, int requestCode, Uri source, int aspectX, int aspectY, int outputX, int outputY, boolean returnData) {
        // Passes a null output, so no EXTRA_OUTPUT is set.
        activity.startActivityForResult(cropIntent(source, null, aspectX, aspectY, outputX, outputY, returnData), requestCode);
    }

    /**
     * Crops source and writes the result to output (unless returnData asks for the bitmap in the
     * result instead).
     */
    public static void runCrop(Activity activity, int requestCode, Uri source, Uri output, int aspectX, int aspectY, int outputX, int outputY, boolean returnData) {
        activity.startActivityForResult(cropIntent(source, output, aspectX, aspectY, outputX, outputY, returnData), requestCode);
    }

    private static Intent cropIntent(Uri source, Uri output, int aspectX, int aspectY, int outputX, int outputY, boolean returnData) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The grants let the crop activity read source and write output when they are content Uris
        // of this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Example: an aspect of 1 by 1 with an output of 300 by 300 gives a square crop scaled to
        // 300 pixels a side.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // scale and scaleUpIfNeeded let a selection smaller than outputX by outputY be enlarged to
        // fill it.
        intent.putExtra("scaleUpIfNeeded", true);
        // return-data puts the bitmap in the result intent, whose size is limited, so large
        // outputs suit an output Uri better.
        intent.putExtra("return-data", returnData);
        if (output != null)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * Opens the multi-line text editor; maxLength caps the input. The edited text comes back in
     * the EXTRA_STRING extra with RESULT_OK, or RESULT_CANCELED when unchanged.
     */
    public static void runChangeMultiStrActivity(Activity activity, int requestCode, String title, String content, int maxLength) {
        Intent intent = new Intent(activity, ChangeMultiStrActivity.class);
        intent.putExtra(Constants.EXTRA_TITLE, title);
        intent.putExtra(Constants.EXTRA_STRING, content);
        intent.putExtra(Constants.EXTRA_INTEGER, maxLength);
        activity.startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(activity);
    }
}
