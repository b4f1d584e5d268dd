/*
 * Runs a choose-then-crop flow for a FragmentActivity. An action sheet offers camera or album, and
 * the chosen image comes back through onCameraResult or onAlbumPickResult. The image is then
 * cropped using the aspect and output sizes handed to the superclass. The two constructors differ
 * only in listener type, which decides how the crop result is delivered.
 */
package ucux.core.content.process

import android.net.Uri
import android.support.v4.app.FragmentActivity
import halo.android.pig.content.media.PigImageCrop
import java.io.File
import ms.view.alert.ActionSheet

/**
 * 用于Activity的裁剪操作封装
 * 值得注意的是，需要在FragmentActivity的 @method onActivityResult 函数里回调
 */
class ImageForCropFragmentActivityProcess : ImageForCropProcess {
    val fragmentActivity : FragmentActivity

    constructor(fragmentActivity : FragmentActivity, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: PigImageCrop.OnImageCropDirectlyResultListener) : super(aspectX, aspectY, outputX, outputY, listener) { this.fragmentActivity = fragmentActivity }

    constructor(fragmentActivity : FragmentActivity, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: PigImageCrop.OnImageCropResultListener) : super(aspectX, aspectY, outputX, outputY, listener) { this.fragmentActivity = fragmentActivity }

    /**
     * This object is the sheet's listener, so button taps are handled by its own callbacks.
     */
    override fun invoke() {
        ActionSheet
                .createBuilder(fragmentActivity, fragmentActivity.supportFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show()
    }

    override fun onCameraClick() {
        // Camera, album and crop each use their own fixed request code, so the activity's
        // onActivityResult can tell the three results apart.
        processCamera.invoke(fragmentActivity, 49153)
    }

    override fun onAlbumClick() {
        processAlbum.invoke(fragmentActivity, 49154)
    }

    override fun onCameraResult(file: File) {
        val directListener = mDirectListener
        val resultListener = mResultListener
        // The direct listener wins when both are set; with neither, the photo is dropped without
        // cropping.
        when {
            directListener != null -> processCrop.invoke(fragmentActivity, 49155, file, directListener)
            resultListener != null -> processCrop.invoke(fragmentActivity, 49155, file, resultListener)
            else                   -> Unit
        }
    }

    override fun onAlbumPickResult(uri: Uri) {
        val directListener = mDirectListener
        val resultListener = mResultListener
        when {
            directListener != null -> processCrop.invoke(fragmentActivity, 49155, uri, directListener)
            resultListener != null -> processCrop.invoke(fragmentActivity, 49155, uri, resultListener)
            else                   -> Unit
        }
    }

}
