/*
 * Gets an image from the camera or the album, sends it through a crop step, and returns it to the
 * listener. The listener gets a Bitmap when returnData is set and a file Uri otherwise. showDialog
 * opens the choice and onOtherButtonClick starts the camera or album. The host activity must
 * forward its onActivityResult here, which starts the crop and then delivers the result. sourceUri
 * and resultUri carry temp files across these calls and are deleted once they are no longer
 * needed.
 */
package ucux.frame.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import halo.common.android.util.Util_uriKt;

import java.io.File;
import java.io.IOException;

import ms.view.alert.ActionSheet;

import ucux.core.util.PathUtil;
import ucux.frame.R;
import ucux.frame.util.AppUtil;
import ucux.frame.util.FrameIntentUtil;

public class ImageCoverProvider implements ActionSheet.ActionSheetListener {
    /**
     * The three request codes are consecutive (0xC001, 0xC002, 0xC003) so onActivityResult can
     * tell the steps apart.
     */
    public static int REQUEST_CAPTURE = 0xC001;
    public static int REQUEST_ALBUMS = REQUEST_CAPTURE + 1;
    public static int REQUEST_CROP = REQUEST_CAPTURE + 2;
    /**
     * sourceUri is the camera's output file and is null for the album path. resultUri is the crop
     * output file, used only when returnData is false.
     */
    Uri sourceUri;
    Uri resultUri;
    Activity activity;
    OnImageProvideListener listener;
    int aspectX, aspectY;
    int outputX, outputY;
    boolean returnData;
    FragmentManager fm;

    public ImageCoverProvider(Activity act,FragmentManager fm, OnImageProvideListener listener) {
        // Defaults to a 1:1 crop at 90 x 90 with the bitmap returned in the result intent.
        this(act, fm, listener, 1, 1, 90, 90, true);
    }

    public ImageCoverProvider(Activity act,FragmentManager fm, OnImageProvideListener listener,
                              int aspectX, int aspectY, int outputX, int outputY, boolean returnData) {
        this.activity = act;
        this.fm = fm;
        this.listener = listener;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.returnData = returnData;
    }

    public void showDialog() {
        // The theme is set on the activity before the sheet is built so the sheet picks up that
        // style.
        activity.setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(activity, fm)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Creates any missing parent directories and an empty file at the temp image path, then
     * returns its file Uri. An IOException from createNewFile passes to the caller.
     */
    private Uri genTempUri() throws IOException {
        String path = PathUtil.getTempImagePath(activity);
        File file = new File(path);

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (!file.exists()) {
            file.createNewFile();
        }
        return Uri.fromFile(file);
    }


    public void deleteUriFile(Uri uri) {
        if (uri == null) return;

        // The Uri is resolved to a real path first; an empty path means nothing is deleted.
        String path = Util_uriKt.getReallyPath(uri, activity);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        try {
            // Index 0 is the first other button, the camera. Any other index opens the album.
            if (index == 0) {
                sourceUri = genTempUri(); //指定拍照后的照片保存途径
                FrameIntentUtil.runTakePhoto(activity, sourceUri, REQUEST_CAPTURE);
            } else {
                // Cleared so that later cleanup cannot delete a file left from an earlier capture.
                sourceUri = null;
                FrameIntentUtil.runSelectAlbums(activity, REQUEST_ALBUMS);
            }
        } catch (IOException e) {
            // The error is shown and sourceUri is passed for deletion; deleteUriFile returns at
            // once if it is null.
            AppUtil.showExceptionMsg(activity,e);
            deleteUriFile(sourceUri);
        }
    }

    /**
     * A cancelled camera or album step ends the flow, as does a cancelled crop in file-output mode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws IOException {
        // After a capture, the camera file is cropped. In returnData mode the crop returns a
        // bitmap; otherwise a new temp file is made for the crop to write into.
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            //调用相机
            if (returnData) {
                FrameIntentUtil.runCrop(activity, REQUEST_CROP, sourceUri, aspectX, aspectY, outputX, outputY, returnData);
            } else {
                resultUri = genTempUri();
                FrameIntentUtil.runCrop(activity, REQUEST_CROP, sourceUri, resultUri, aspectX, aspectY, outputX, outputY, returnData);
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            // The camera was cancelled, so its empty temp file is removed.
            deleteUriFile(sourceUri);
        } else if (requestCode == REQUEST_ALBUMS && resultCode == Activity.RESULT_OK && data != null) {
            //调用相册
            Uri uri = data.getData();
            // The picked album Uri is the crop source directly. sourceUri stays null here, so
            // later deletes of it do nothing.
            if (returnData) {
                FrameIntentUtil.runCrop(activity, REQUEST_CROP, uri, aspectX, aspectY, outputX, outputY, returnData);
            } else {
                resultUri = genTempUri();
                FrameIntentUtil.runCrop(activity, REQUEST_CROP, uri, resultUri, aspectX, aspectY, outputX, outputY, returnData);
            }
        } else if (requestCode == REQUEST_CROP) {
            //裁剪后的结果
            if (returnData) {
                //结果在data中返回
                if (data == null || data.getExtras() == null) return;
                // The cropped bitmap comes from the "data" extra. Both temp files are removed
                // before the listener is called.
                Bitmap bitmap = data.getExtras().getParcelable("data");
                deleteUriFile(sourceUri);
                deleteUriFile(resultUri);
                listener.onImageProvideBack(bitmap);
            } else {
                // A crop that was not confirmed removes both temp files and reports nothing.
                if (resultCode != Activity.RESULT_OK) {
                    deleteUriFile(sourceUri);
                    deleteUriFile(resultUri);
                    return;
                }
                // Only the source is deleted, because resultUri holds the cropped image passed to
                // the listener.
                deleteUriFile(sourceUri);
                listener.onImageProvideBack(resultUri);
            }
        }
    }


    /**
     * Only one overload is called per result: the Bitmap one when returnData is true, the Uri one
     * otherwise.
     */
    public interface OnImageProvideListener {
        void onImageProvideBack(Bitmap bitmap);

        void onImageProvideBack(Uri uri);
    }
}
