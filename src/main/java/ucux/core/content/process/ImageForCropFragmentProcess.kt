/*
 * Runs the pick-then-crop flow from a fragment host. invoke shows an action sheet whose button
 * clicks reach the base class, which calls onCameraClick or onAlbumClick to start capture or album
 * picking through the fragment. The results come back through the base class's onActivityResult
 * routing to onCameraResult or onAlbumPickResult. Those hand the file or uri to the crop helper
 * under REQUEST_CROP, together with whichever listener the constructor stored.
 */
package ucux.core.content.process

import android.net.Uri
import android.support.v4.app.Fragment

import halo.android.pig.content.media.PigImageCrop.OnImageCropDirectlyResultListener
import halo.android.pig.content.media.PigImageCrop.OnImageCropResultListener

import java.io.File

import ms.view.alert.ActionSheet

class ImageForCropFragmentProcess : ImageForCropProcess {

    /**
     * Host used to start the camera, album and crop requests, and used to supply the context and
     * fragment manager for the action sheet.
     */
    val fragment: Fragment

    constructor(fragment: Fragment, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: OnImageCropDirectlyResultListener) : super(aspectX, aspectY, outputX, outputY, listener) {
        this.fragment = fragment
    }

    constructor(fragment: Fragment, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: OnImageCropResultListener) : super(aspectX, aspectY, outputX, outputY, listener) {
        this.fragment = fragment
    }

    override fun onCameraResult(file: File) {
        // The direct listener is checked first; when neither listener is set, the captured file is
        // dropped without cropping.
        if (mDirectListener != null) {
            processCrop(fragment, ImageProcess.REQUEST_CROP, file, mDirectListener!!)
        } else if (mResultListener != null) {
            processCrop(fragment, ImageProcess.REQUEST_CROP, file, mResultListener!!)
        }
    }

    override fun onAlbumPickResult(uri: Uri) {
        if (mDirectListener != null) {
            processCrop(fragment, ImageProcess.REQUEST_CROP, uri, mDirectListener!!)
        } else if (mResultListener != null) {
            processCrop(fragment, ImageProcess.REQUEST_CROP, uri, mResultListener!!)
        }
    }

    override fun invoke() {
        // requireContext throws if the fragment is not attached, so invoke must only be called
        // while the fragment is attached; the sheet is hosted in the fragment's child fragment
        // manager.
        ActionSheet.createBuilder(fragment.requireContext(), fragment.childFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show()
    }

    override fun onCameraClick() {
        processCamera(fragment, ImageProcess.REQUEST_CAPTURE)
    }

    override fun onAlbumClick() {
        processAlbum(fragment, ImageProcess.REQUEST_ALBUMS)
    }
}
