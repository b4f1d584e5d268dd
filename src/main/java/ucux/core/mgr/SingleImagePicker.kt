/*
 * Lets the user take one photo or choose one from the gallery, crops it, and hands the result to a
 * listener. showChoiceSheet offers the two sources, and takePhoto and formAlbum launch them; both
 * paths end in requestCrop, which starts a crop activity. The host must route its activity results
 * into onActivityResult, which dispatches on three private request codes. A capture result goes
 * through the ImageCaptureHelper callback into requestCrop, and a gallery result goes straight to
 * requestCrop. A crop result reaches the Bitmap listener or the Uri listener depending on
 * isDirectlyReturn, and Builder is the usual way to create a picker.
 */
package ucux.core.mgr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.widget.Toast

import com.fenrovio.android.util.ImageCaptureHelper
import halo.android.pig.content.media.PigImageCrop.intentForCrop
import halo.android.pig.content.media.PigImageCrop.intentForCropData
import com.fenrovio.android.util.intentForImagePick

import java.io.File

import ucux.core.app.CoreApp
import ucux.core.util.PathUtil

/**
 * • 单个图片选择控件。通过 sheet 选择相机拍照或相册获取图片，并压缩图片。
 */
open class SingleImagePicker
{
    // Request codes let onActivityResult tell capture, gallery and crop results apart; they share
    // the host's onActivityResult, so they must not clash with the host's own codes.
    companion object
    {
        private const val _REQUEST_CAPTURE = 0xC001

        private const val _REQUEST_ALBUMS = 0xC002

        private const val _REQUEST_CROP = 0xC003
    }

    // Supplies the Context, the FragmentManager for the sheet and the startActivityForResult used
    // for every launch.
    val ipContext: ImagePickerContext
    // Aspect ratio and output size, together with format, are passed unchanged into every crop
    // intent.
    val aspectX: Int
    val aspectY: Int
    val outputX: Int
    val outputY: Int
    val format: Bitmap.CompressFormat
    // True means the cropper returns a Bitmap in the result extras under "data"; false means it
    // writes a temp file whose Uri goes to the Uri listener.
    val isDirectlyReturn: Boolean

    // Kept from takePhoto until the capture result arrives so the helper can receive it; stays
    // null until a photo is first taken on this instance.
    private var _captureHelper: ImageCaptureHelper? = null

    private var cameraUri: Uri? = null
    // Crop output file in file mode; set by requestCrop and read back when the crop result
    // arrives.
    private var resultUri: Uri? = null

    // Each secondary constructor sets one of these, but the primary constructor leaves both null,
    // so crop results then reach no listener.
    private var _returnCallback: OnSingleImagePickResultListener2? = null
    private var _directlyCallback: OnSingleImagePickResultListener? = null

    constructor(ipContext: ImagePickerContext, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, format: Bitmap.CompressFormat, isDirectlyReturn: Boolean, callback: OnSingleImagePickResultListener) : this(ipContext, aspectX, aspectY, outputX, outputY, format, isDirectlyReturn)
    {
        _directlyCallback = callback
    }

    constructor(ipContext: ImagePickerContext, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, format: Bitmap.CompressFormat, isDirectlyReturn: Boolean, callback: OnSingleImagePickResultListener2) : this(ipContext, aspectX, aspectY, outputX, outputY, format, isDirectlyReturn)
    {
        _returnCallback = callback
    }

    constructor(ipContext: ImagePickerContext, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, format: Bitmap.CompressFormat, isDirectlyReturn: Boolean)
    {
        this.ipContext = ipContext
        this.aspectX = aspectX
        this.aspectY = aspectY
        this.outputX = outputX
        this.outputY = outputY
        this.format = format
        this.isDirectlyReturn = isDirectlyReturn
    }

    // Shows a two-item action sheet where index 0 takes a photo and any other index opens the
    // gallery. Exceptions thrown while launching are shown through the app's alertException
    // instead of propagating.
    open fun showChoiceSheet()
    {
        //初始化拍照或相册
        AlertBuilder.buildActionSheet(ipContext.getCtx(),
                ipContext.getFragmentManager(),
                arrayOf("拍照", "相册"))
                { actionSheet, index ->
                    val context = ipContext.getCtx()
                    try
                    {
                        if (index == 0) takePhoto()
                        else formAlbum()
                    }
                    catch(e: Exception)
                    {
                        CoreApp.instance().funcDelegate.alertException(context, e)
                    }
                }.show()
    }

    // Builds a fresh ImageCaptureHelper that saves a .jpg in the app's image directory and
    // launches the camera. The helper is stored so onActivityResult can pass it the capture
    // result, and its callback receives the photo path.
    fun takePhoto()
    {
        val dirPath = PathUtil.getImageDir(ipContext.getCtx())
        val dirFile = File(dirPath)
        _captureHelper = ImageCaptureHelper.Builder(ipContext)
                .setStorageDirectory(dirFile)
                .setSuffix(".jpg")
                .setCallback { path ->

                    val file = File(path)
                    // If no file exists at the path, only a toast is shown and no crop is started.
                    if (!file.exists())
                    {
                        Toast.makeText(ipContext.getCtx(), "目录不存在，无法拍照", Toast.LENGTH_SHORT).show()
                        return@setCallback
                    }
                    cameraUri = Uri.fromFile(file)
                    requestCrop(cameraUri!!)
                }
                .build()
        _captureHelper!!.dispatchTakePictureIntent(_REQUEST_CAPTURE)
    }

    // Launches an image-pick intent; the chosen image's Uri comes back in onActivityResult under
    // _REQUEST_ALBUMS.
    fun formAlbum()
    {
        val intent = intentForImagePick(ipContext.getCtx())
        ipContext.startActivityForResult(intent, _REQUEST_ALBUMS)
    }

    // Starts the crop activity for uri under _REQUEST_CROP. In file mode it records the temp
    // file's Uri in resultUri so the crop result can be delivered. In direct mode the cropped
    // Bitmap comes back inside the result intent instead.
    fun requestCrop(uri: Uri)
    {
        if (!isDirectlyReturn)
        {
            val path = PathUtil.getTempImagePath(ipContext.getCtx())
            val cameraFile = File(path)
            // The parent directory and the temp file are created first so that the cropper has an
            // existing target to write into.
            if (!cameraFile.parentFile.exists())
            {
                cameraFile.parentFile.mkdirs();
            }
            if (!cameraFile.exists())
            {
                cameraFile.createNewFile()
            }
            resultUri = Uri.fromFile(cameraFile)
            val intent = intentForCrop(uri, resultUri!!, aspectX, aspectY, outputX, outputY, format)
            ipContext.startActivityForResult(intent, _REQUEST_CROP)
        }
        else
        {
            val intent = intentForCropData(uri, aspectX, aspectY, outputX, outputY, format)
            ipContext.startActivityForResult(intent, _REQUEST_CROP)
        }
    }

    // Must be called from the host's onActivityResult. Only RESULT_OK is handled, so canceled
    // results and unknown request codes fire no listener.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == _REQUEST_CAPTURE)
            {
                // Null when takePhoto was never called on this instance; the capture result is
                // then skipped.
                if (_captureHelper != null)
                {
                    _captureHelper!!.onActivityResult(requestCode, resultCode, data)
                }
            }
            else if (requestCode == _REQUEST_ALBUMS)
            {
                // The picked image's Uri becomes the cropper's input.
                val uri = data!!.data
                requestCrop(uri)
            }
            else if (requestCode == _REQUEST_CROP)
            {
                if (isDirectlyReturn)
                {
                    if (data != null && data.extras != null)
                    {
                        // A missing or non-Bitmap "data" extra ends handling without calling any
                        // listener.
                        val bitmap = data.extras.getParcelable("data") as? Bitmap ?: return
                        if (_directlyCallback != null)
                        {
                            _directlyCallback!!.onSingleImagePickResult(bitmap)
                        }
                    }
                }
                else
                {
                    // Delivers the file Uri recorded by requestCrop, not anything read from the
                    // result intent.
                    if (resultUri != null && _returnCallback != null)
                    {
                        _returnCallback!!.onSingleImagePickResult(resultUri!!)
                    }
                }
            }
        }
    }

    // The defaults give a 1:1 crop at 120x120 in JPEG that returns a Bitmap; whichever callback
    // setter runs last decides the mode.
    class Builder(ctx: ImagePickerContext)
    {
        val ctx: ImagePickerContext
        private var _aspectX = 1
        private var _aspectY = 1
        private var _outputX = 120
        private var _outputY = 120
        private var _format = Bitmap.CompressFormat.JPEG
        private var _isDirectlyReturn = true

        //回调
        private var _returnCallback: OnSingleImagePickResultListener2? = null
        private var _directlyCallback: OnSingleImagePickResultListener? = null

        init
        {
            this.ctx = ctx
        }

        /**
         * Convenience constructor that wraps a FragmentActivity in ActivityImagePicker.
         */
        constructor(activity: FragmentActivity) : this(ActivityImagePicker(activity))
        {
        }

        fun setAspectX(x: Int): Builder
        {
            this._aspectX = x
            return this
        }

        fun setAspectY(y: Int): Builder
        {
            this._aspectY = y
            return this
        }

        fun setOutputX(outX: Int): Builder
        {
            this._outputX = outX
            return this
        }

        fun setOutputY(outY: Int): Builder
        {
            this._outputY = outY
            return this
        }

        fun setFormat(format: Bitmap.CompressFormat): Builder
        {
            this._format = format
            return this
        }

        fun setDirectlyCallback(callback: OnSingleImagePickResultListener): Builder
        {
            this._isDirectlyReturn = true
            this._directlyCallback = callback
            return this
        }

        fun setReturnCallback(callback: OnSingleImagePickResultListener2): Builder
        {
            this._returnCallback = callback
            this._isDirectlyReturn = false
            return this
        }

        /**
         * Throws IllegalArgumentException if neither callback was set; otherwise it uses the Uri
         * listener when one is present.
         */
        fun build(): SingleImagePicker
        {
            if (_returnCallback == null && _directlyCallback == null)
            {
                throw IllegalArgumentException("请先设置回调：（setDirectlyCallback）or（setReturnCallback）")
            }
            return if (_returnCallback != null)
            {
                SingleImagePicker(ctx, _aspectX, _aspectY, _outputX, _outputY, _format, _isDirectlyReturn, _returnCallback!!)
            }
            else
            {
                SingleImagePicker(ctx, _aspectX, _aspectY, _outputX, _outputY, _format, _isDirectlyReturn, _directlyCallback!!)
            }
        }
    }

    // Direct mode: receives the cropped Bitmap read from the result extras.
    interface OnSingleImagePickResultListener
    {
        fun onSingleImagePickResult(bitmap: Bitmap)
    }

    // File mode: receives the Uri of the temp file the cropper wrote.
    interface OnSingleImagePickResultListener2
    {
        fun onSingleImagePickResult(uri: Uri)
    }
}
