/*
 * Builds crop Intents and runs one crop at a time through Helper. The private intentForCrop sets
 * the shared extras. The public builders add either an output Uri with return-data false, or
 * return-data true so the cropped Bitmap comes back in the result. Helper picks the mode from the
 * type of listener passed to invoke and records the request code; in Uri mode it also creates a
 * temporary output file. The host must forward onActivityResult, which delivers either that Uri or
 * the Bitmap from the "data" extra.
 */
package halo.android.pig.content.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.app.Fragment

import halo.android.pig.content.PigStorage
import halo.android.pig.content.fileprovicer.PigFileProvider

import java.io.File

import kotlin.jvm.JvmStatic

/**
 * 裁切图片
 */
@Suppress("unused")
object PigImageCrop {

    /**
     * 一般裁切
     */
    @JvmStatic
    fun intentForCrop(
            /**
             * 源文件Uri
             */
            fromUri: Uri,
            /**
             * 保存文件 Uri
             */
            toUri: Uri,
            /**
             * 比例
             */
            aspectX: Int,
            /**
             * 比例
             */
            aspectY: Int,
            /**
             * 输出大小
             */
            outputX: Int,
            /**
             * 输出大小
             */
            outputY: Int,
            /**
             * 图片格式 jpg|png|webp
             */
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): Intent{
        // Delegates to the private overload, which takes no output Uri, then adds EXTRA_OUTPUT so
        // the crop writes to toUri instead of returning a Bitmap.
        val intent = intentForCrop(fromUri, aspectX, aspectY, outputX, outputY, format)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri)
        intent.putExtra("return-data", false)
        return intent
    }

    /**
     * 裁切后返回数据
     */
    @JvmStatic
    fun intentForCropData(
            /**
             * 源文件Uri
             */
            fromUri: Uri,
            /**
             * 比例
             */
            aspectX: Int,
            /**
             * 比例
             */
            aspectY: Int,
            /**
             * 输出大小
             */
            outputX: Int,
            /**
             * 输出大小
             */
            outputY: Int,
            /**
             * 图片格式 jpg|png|webp
             */
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): Intent{
        val intent = intentForCrop(fromUri, aspectX, aspectY, outputX, outputY, format)
        // With return-data true the cropped image comes back as a Bitmap in the result's "data"
        // extra, which Helper.onActivityResult reads.
        intent.putExtra("return-data", true)
        return intent
    }

    @JvmStatic
    private fun intentForCrop(
            /**
             * 源文件Uri
             */
            fromUri: Uri,
            /**
             * 比例
             */
            aspectX: Int,
            /**
             * 比例
             */
            aspectY: Int,
            /**
             * 输出大小
             */
            outputX: Int,
            /**
             * 输出大小
             */
            outputY: Int,
            /**
             * 图片格式 jpg|png|webp
             */
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        // On N and later PigFileProvider hands out content Uris, so the crop activity needs a read
        // grant to open the source; older versions skip the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(fromUri, "image/*")
        intent.putExtra("crop", true)
        // aspectX and aspectY set the crop box ratio, e.g. 1 and 1 for a square; outputX and
        // outputY set the result size, e.g. 300 by 300.
        intent.putExtra("aspectX", aspectX)
        intent.putExtra("aspectY", aspectY)
        intent.putExtra("outputX", outputX)
        intent.putExtra("outputY", outputY)
        intent.putExtra("scale", true)
        // The crop activity receives the enum name, e.g. "JPEG" for the default.
        intent.putExtra("outputFormat", format.toString())
        intent.putExtra("noFaceDetection", true)
        return intent
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class Helper(
        /**
         * 比例
         */
            val aspectX: Int,
        /**
         * 比例
         */
            val aspectY: Int,
        /**
         * 输出大小
         */
            val outputX: Int,
        /**
         * 输出大小
         */
            val outputY: Int,
        /**
         * 图片格式 jpg|png|webp
         */
            val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ) {

        /**
         * Stores a Bitmap listener at construction. Every invoke overload takes its own listener
         * and replaces this one, so it is kept only until the first invoke.
         */
        constructor(
                aspectX: Int, aspectY: Int, outputX: Int, outputY: Int,
                format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                callback: OnImageCropDirectlyResultListener
        ) : this(aspectX, aspectY, outputX, outputY, format) {
            _directlyCallback = callback
        }

        /**
         * Same as above, for a Uri listener.
         */
        constructor(
                aspectX: Int, aspectY: Int, outputX: Int, outputY: Int,
                format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                callback: OnImageCropResultListener
        ) : this(aspectX, aspectY, outputX, outputY, format) {
            _returnCallback = callback
        }

        /**
         * Non-null only in Uri mode; onActivityResult uses it to choose the Uri path over the
         * Bitmap path.
         */
        private var mResultUri: Uri? = null
        /**
         * Set by each invoke; it stays -1 until the first one.
         */
        private var mRequestCode: Int = -1

        private var _returnCallback: OnImageCropResultListener? = null
        private var _directlyCallback: OnImageCropDirectlyResultListener? = null

        /**
         * Setting one listener clears the other, so at most one result mode is active per crop.
         */
        private fun setImageCropResultListener(callback: OnImageCropDirectlyResultListener): Helper {
            _directlyCallback = callback
            _returnCallback = null
            return this
        }

        private fun setImageCropResultListener(callback: OnImageCropResultListener): Helper {
            _returnCallback = callback
            _directlyCallback = null
            return this
        }

        /**
         * File overloads turn the source file into a Uri through PigFileProvider, a content Uri on
         * N and later, then run the Uri overload with the same listener.
         */
        operator fun invoke(fragment: Fragment, requestCode: Int, file: File, callback: OnImageCropResultListener) {
            invoke(fragment, requestCode, PigFileProvider.getUriForFile(file), callback)
        }

        operator fun invoke(fragment: Fragment, requestCode: Int, file: File, callback: OnImageCropDirectlyResultListener) {
            invoke(fragment, requestCode, PigFileProvider.getUriForFile(file), callback)
        }

        /**
         * 裁切图片
         * callback 回调 Uri
         */
        operator fun invoke(fragment: Fragment, requestCode: Int, sourceUri: Uri, callback: OnImageCropResultListener) {
            mRequestCode = requestCode
            setImageCropResultListener(callback)
            // The crop writes into a new temporary image file from PigStorage. Its file Uri is
            // both the EXTRA_OUTPUT target and the value later passed to the listener.
            mResultUri = Uri.fromFile(PigStorage.createTempImageFile())
            fragment.startActivityForResult(intentForCrop(sourceUri, mResultUri!!, aspectX, aspectY, outputX, outputY, format), requestCode)
        }

        /**
         * 裁切图片
         * callback 回调 Bitmap
         */
        operator fun invoke(fragment: Fragment, requestCode: Int, sourceUri: Uri, callback: OnImageCropDirectlyResultListener) {
            mRequestCode = requestCode
            setImageCropResultListener(callback)
            // Clearing the output Uri sends the next matching result down the Bitmap path, even if
            // an earlier Uri-mode crop had set it.
            mResultUri = null
            fragment.startActivityForResult(intentForCropData(sourceUri, aspectX, aspectY, outputX, outputY, format), requestCode)
        }

        fun invoke(activity: Activity, requestCode: Int, file: File, callback: OnImageCropResultListener) {
            invoke(activity, requestCode, PigFileProvider.getUriForFile(file), callback)
        }

        /**
         * 裁切图片
         * callback 回调 Uri
         */
        fun invoke(activity: Activity, requestCode: Int, sourceUri: Uri, callback: OnImageCropResultListener) {
            // Same state setup as the Fragment overload; the result arrives in the Activity's
            // onActivityResult instead.
            mRequestCode = requestCode
            setImageCropResultListener(callback)
            mResultUri = Uri.fromFile(PigStorage.createTempImageFile())
            activity.startActivityForResult(intentForCrop(sourceUri, mResultUri!!, aspectX, aspectY, outputX, outputY, format), requestCode)
        }

        fun invoke(activity: Activity, requestCode: Int, file: File, callback: OnImageCropDirectlyResultListener) {
            invoke(activity, requestCode, PigFileProvider.getUriForFile(file), callback)
        }

        /**
         * 裁切图片
         * callback 回调 Bitmap
         */
        fun invoke(activity: Activity, requestCode: Int, sourceUri: Uri, callback: OnImageCropDirectlyResultListener) {
            mRequestCode = requestCode
            setImageCropResultListener(callback)
            mResultUri = null
            activity.startActivityForResult(intentForCropData(sourceUri, aspectX, aspectY, outputX, outputY, format), requestCode)
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results for other request codes are ignored, so the host can pass every result
            // through here.
            if (mRequestCode != requestCode) return
            if (resultCode == Activity.RESULT_OK) {
                // Example: after a Uri-mode invoke with code 7, a RESULT_OK for code 7 passes the
                // temp file Uri to the listener and returns before the extras are read.
                mResultUri?.let { uri ->
                    _returnCallback?.let { callback ->
                        callback.onImageCropResult(uri)
                        return
                    }
                }
                // Only the Bitmap path reads the extras; a missing "data" extra delivers nothing.
                if (data != null && data.extras != null) {
                    // Reached when mResultUri is null or no Uri listener is set; the Bitmap
                    // listener, if any, receives the Parcelable stored under "data".
                    _directlyCallback?.let { callback ->
                        data.extras!!.getParcelable<Bitmap>("data")?.let { callback.onImageCropResult(it) }
                    }
                }
            }
        }

    }

    /**
     * 改变图像大小的监听
     */
    interface OnImageCropResultListener {

        /**
         * Receives the file Uri of the temporary image the crop wrote to.
         */
        fun onImageCropResult(data: Uri)

    }

    /**
     * 改变图像大小的监听
     */
    interface OnImageCropDirectlyResultListener {

        /**
         * Receives the cropped Bitmap read from the result's "data" extra.
         */
        fun onImageCropResult(data: Bitmap)

    }

}
