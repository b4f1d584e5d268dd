/*
 * Starts the system camera so that it writes its photo into a file this helper names, and reports
 * that file's path when the camera answers. Settings go through Builder; the helper reads its ctx,
 * directory, suffix and callback on every call. dispatchTakePictureIntent picks the file, stores
 * it with the request code and starts the camera. onActivityResult matches that code and clears
 * the pair only on success.
 */
package com.fenrovio.android.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.*

/**
 * 拍照辅助：每次拍照在存储目录下生成以时间命名的文件，拍照成功后回调文件路径。
 * 需要在宿主的onActivityResult中调用[onActivityResult]。
 */
class ImageCaptureHelper private constructor(private val builder: Builder) {

    /**
     * 拍照的宿主（activity或fragment）
     */
    interface ImageCaptureHelperContext {

        fun startActivityForResult(intent: Intent, requestCode: Int)

        fun getCtx(): Context
    }

    private var mRequestCode: Int = -1
    private var mFile: File? = null

    fun dispatchTakePictureIntent(requestCode: Int) {
        // Throws when the directory was never set or cannot be created, instead of starting the
        // camera without a target.
        val dir = builder.storageDirectory ?: throw IllegalStateException("storage directory is not set.")
        if (!dir.exists() && !dir.mkdirs())
            throw IllegalStateException("can not create directory ${dir.absolutePath}")
        // The name is the time down to milliseconds plus the suffix, so two calls in the same
        // millisecond would pick the same file.
        val name = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Date()) + builder.suffix
        val file = File(dir, name)
        val ctx = builder.ctx.getCtx()
        // Android N及以上通过应用的FileProvider（authority为"包名.PigFileProvider"）把文件交给相机
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(ctx, ctx.packageName + ".PigFileProvider", file)
        else
            Uri.fromFile(file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes the full photo to this URI instead of returning a thumbnail in the
        // result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Lets the camera app read and write the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Stored before the camera starts, so the result can be matched to this file.
        mFile = file
        mRequestCode = requestCode
        builder.ctx.startActivityForResult(intent, requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so the host can forward every result here.
        if (requestCode != mRequestCode) return
        val file = mFile
        // On cancel, the code and the file stay set, so a later OK result with the same code still
        // delivers that path. The file is not deleted here.
        if (resultCode == Activity.RESULT_OK && file != null) {
            mRequestCode = -1
            mFile = null
            builder.callback?.invoke(file.absolutePath)
        }
    }

    class Builder(internal val ctx: ImageCaptureHelperContext) {
        internal var storageDirectory: File? = null
        internal var suffix: String = ".jpg"
        internal var callback: ((String) -> Unit)? = null

        fun setStorageDirectory(dir: File) = apply { storageDirectory = dir }

        fun setSuffix(suffix: String) = apply { this.suffix = suffix }

        fun setCallback(callback: (String) -> Unit) = apply { this.callback = callback }

        fun build() = ImageCaptureHelper(this)
    }
}
