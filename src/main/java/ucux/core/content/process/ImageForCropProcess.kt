/*
 * Base for a pick-then-crop flow that holds the crop shape, three lazily built helpers and two
 * listener slots, one of which each public constructor fills. Subclasses supply the host-specific
 * steps: showing the sheet in invoke, starting capture or album picking, and sending the picked
 * image on to processCrop. The host must forward its onActivityResult here so each request code
 * reaches its helper. The capture and album helpers call back into onCameraResult and
 * onAlbumPickResult, which chain into the crop step.
 */
package ucux.core.content.process

import android.content.Intent
import android.net.Uri

import halo.android.pig.content.media.PigImageCrop.Helper
import halo.android.pig.content.media.PigImageCrop.OnImageCropDirectlyResultListener
import halo.android.pig.content.media.PigImageCrop.OnImageCropResultListener

import java.io.File

import ms.view.alert.ActionSheet
import ms.view.alert.ActionSheet.ActionSheetListener

abstract class ImageForCropProcess : ActionSheetListener {

    /**
     * The bound reference routes the capture helper's result into the subclass's onCameraResult.
     */
    protected val processCamera: ImageCaptureProcess by lazy {
        ImageCaptureProcess(this::onCameraResult)
    }

    protected val processAlbum: ImageAlbumProcess by lazy {
        ImageAlbumProcess(this::onAlbumPickResult)
    }

    /**
     * Lazy is required because this initializer runs before the constructor body assigns aspectX
     * through outputY; an eager Helper would read all four as 0.
     */
    protected val processCrop: Helper by lazy {
        Helper(aspectX, aspectY, outputX, outputY)
    }

    private val aspectX: Int
    private val aspectY: Int
    private val outputX: Int
    private val outputY: Int

    /**
     * Private constructor that the public ones delegate to; it also runs the property
     * initializers, so both listeners start as null.
     */
    private constructor(aspectX: Int, aspectY: Int, outputX: Int, outputY: Int) {
        this.aspectX = aspectX
        this.aspectY = aspectY
        this.outputX = outputX
        this.outputY = outputY
    }

    constructor(aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: OnImageCropDirectlyResultListener) : this(aspectX, aspectY, outputX, outputY) {
        // Runs after the initializers in the private constructor, so the null default for
        // mDirectListener cannot overwrite this value.
        mDirectListener = listener
    }

    constructor(aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: OnImageCropResultListener) : this(aspectX, aspectY, outputX, outputY) {
        mResultListener = listener
    }

    protected var mDirectListener: OnImageCropDirectlyResultListener? = null
    protected var mResultListener: OnImageCropResultListener? = null

    protected abstract fun onCameraResult(file: File)

    protected abstract fun onAlbumPickResult(uri: Uri)

    protected abstract fun onCameraClick()

    protected abstract fun onAlbumClick()

    abstract fun invoke()

    /**
     * Dismissal and cancel are ignored, so no listener is told when the user backs out.
     */
    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {

    }

    /**
     * Index 0 is the first of the other buttons; every other index, including any extra button, is
     * treated as the album choice.
     */
    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
        if (index == 0) {
            onCameraClick()
        } else {
            onAlbumClick()
        }
    }

    /**
     * Request codes other than the three in ImageProcess are ignored, so the host can pass all of
     * its results through without filtering them first.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ImageProcess.REQUEST_CAPTURE) {
            processCamera.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == ImageProcess.REQUEST_ALBUMS) {
            processAlbum.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == ImageProcess.REQUEST_CROP) {
            processCrop.onActivityResult(requestCode, resultCode, data)
        }
    }
}
