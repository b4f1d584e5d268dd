/*
 * Runs an avatar-picking flow. showDialog offers camera or album through an action sheet, and the
 * chosen button launches an intent. The host Activity must forward its results to
 * onActivityResult, which sends a camera or album result on to a crop step and hands the crop's
 * "data" bitmap to the listener. imgUri and cameraFile carry state from the launch to the result
 * callbacks, so one instance has to serve the whole flow.
 */
package ucux.app.biz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.IOException;

import ms.view.alert.ActionSheet;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.util.PathUtil;

public class AvatarModifyManager implements ActionSheet.ActionSheetListener {

    Activity activity;
    FragmentManager fm;
    Uri imgUri;
    /**
     * Request codes matched in onActivityResult to tell which of the three launches returned.
     */
    public static int REQUEST_CAPTURE = 0xC001;
    public static int REQUEST_ALBUMS = 0xC002;
    public static int REQUEST_CROP = 0xC003;

    /**
     * Temp file the camera writes into; deleted after a crop result arrives or when setup throws
     * IOException.
     */
    File cameraFile = null;

    OnAvatarBitmapListener listener;

    public AvatarModifyManager(Activity activity, FragmentManager fm,OnAvatarBitmapListener listener) {
        this.activity = activity;
        this.fm = fm;
        this.listener = listener;
    }

    public void showDialog() {
        activity.setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(activity, fm)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        try{
            // Index 0 is the first other button, 拍照 (take photo); any other index opens the album
            // picker.
            if (index == 0) {
                String path = PathUtil.getTempImagePath(activity);
                cameraFile = new File(path);
                // Parent directories and the file itself are created before the camera intent so
                // the capture has an existing target.
                if (!cameraFile.getParentFile().exists())
                    cameraFile.getParentFile().mkdirs();

                if(!cameraFile.exists())
                    cameraFile.createNewFile();

                // Kept in a field because the capture result arrives later in onActivityResult and
                // is cropped from this Uri.
                imgUri=Uri.fromFile(cameraFile);

                PBIntentUtl.runTakePhoto(activity, imgUri, REQUEST_CAPTURE);
            } else {
                PBIntentUtl.runSelectAlbums(activity, REQUEST_ALBUMS);
            }
        }catch (IOException ex){
            // Removes a partly created temp file before the error is shown.
            if(cameraFile!=null && cameraFile.exists()){
                cameraFile.delete();
            }
            AppUtil.showExceptionMsg(activity,ex);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Crops the photo at the imgUri saved when the camera was launched.
            PBIntentUtl.runCrop(activity, REQUEST_CROP, imgUri, 1, 1, 120, 120);
        } else if (requestCode == REQUEST_ALBUMS && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            // For an album pick, imgUri is rebuilt from the picked Uri's path and passed as a
            // second Uri beside the source uri.
            imgUri=Uri.fromFile(new File(uri.getPath()));
            PBIntentUtl.runCrop(activity, REQUEST_CROP, uri,imgUri, 1, 1, 120, 120);
        } else if (requestCode == REQUEST_CROP) {
            // The crop branch does not check resultCode; a crop with no data or no extras simply
            // never reaches the listener.
            if (null != data && null!= data.getExtras()) {
                Bitmap bitmap = data.getExtras().getParcelable("data");
                // cameraFile is only non-null if a camera launch happened on this instance, so
                // after a plain album pick nothing is deleted.
                if(cameraFile!=null && cameraFile.exists()){
                    cameraFile.delete();
                }
                listener.onAvatarBack(bitmap);
            }
        }
    }

    public interface OnAvatarBitmapListener {
        void onAvatarBack(Bitmap img);
    }
}
