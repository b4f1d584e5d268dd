/*
 * Starts the system camera so it saves a photo to a chosen file. intentForCapture builds the
 * request, and the startCapture overloads turn a File into a Uri through PigFileProvider and
 * launch it from an activity or a fragment. Helper wraps this: it names a new file, remembers the
 * request code and the file, and matches the later onActivityResult against them before calling
 * back.
 */
package halo.android.pig.content.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment

import halo.android.pig.content.fileprovicer.PigFileProvider

import java.io.File
import java.text.SimpleDateFormat
import java.util.*

import kotlin.jvm.JvmStatic

/**
 * 拍照
 */
@Suppress("unused")
object PigPhotograph {

    /**
     * 获取拍照Intent，照片保存到[outputUri]
     */
    @JvmStatic
    fun intentForCapture(outputUri: Uri): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        // 相机应用需要写入content Uri
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    /**
     * 启动拍照，照片保存到[file]；返回传给相机的Uri（Android N及以上为PigFileProvider提供的content Uri）。
     */
    @JvmStatic
    fun startCapture(fragment: Fragment, file: File, requestCode: Int): Uri {
        val uri = PigFileProvider.getUriForFile(file)
        fragment.startActivityForResult(intentForCapture(uri), requestCode)
        return uri
    }

    @JvmStatic
    fun startCapture(activity: Activity, file: File, requestCode: Int): Uri {
        val uri = PigFileProvider.getUriForFile(file)
        activity.startActivityForResult(intentForCapture(uri), requestCode)
        return uri
    }

    /**
     * 拍照辅助：每次拍照在存储目录下生成以时间命名的文件，拍照成功后回调文件路径。
     * 需要在activity或fragment的onActivityResult中调用[onActivityResult]。
     */
    class Helper private constructor(private val builder: Builder) {

        /**
         * -1 means no capture is pending; it is set by dispatchTakePictureIntent and cleared again
         * after a successful result.
         */
        private var mRequestCode: Int = -1
        private var mFile: File? = null

        fun dispatchTakePictureIntent(requestCode: Int) {
            // Throws IllegalStateException when no directory was set or the directory cannot be
            // created, before any file is chosen.
            val dir = builder.storageDirectory
                    ?: throw IllegalStateException("storage directory is not set.")
            if (!dir.exists() && !dir.mkdirs())
                throw IllegalStateException("can not create directory ${dir.absolutePath}")
            // The name is the current time as a 17-digit stamp from year to millisecond, followed
            // by the suffix (".jpg" by default).
            val name = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Date()) + builder.suffix
            val file = File(dir, name)
            // Stored before launching, so onActivityResult can match the result to this file.
            mFile = file
            mRequestCode = requestCode
            val activity = builder.activity
            // The Builder constructors set exactly one of activity or fragment, so fragment is
            // non-null whenever activity is null.
            if (activity != null)
                startCapture(activity, file, requestCode)
            else
                startCapture(builder.fragment!!, file, requestCode)
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results for other request codes are ignored, so one onActivityResult can serve
            // several kinds of request.
            if (requestCode != mRequestCode) return
            val file = mFile
            // On a cancelled or failed result nothing is cleared and the callback does not run.
            if (resultCode == Activity.RESULT_OK && file != null) {
                mRequestCode = -1
                mFile = null
                builder.callback?.invoke(file.absolutePath)
            }
        }

        /**
         * The private primary constructor keeps activity and fragment mutually exclusive.
         */
        class Builder private constructor(internal val activity: Activity?, internal val fragment: Fragment?) {

            constructor(activity: Activity) : this(activity, null)

            constructor(fragment: Fragment) : this(null, fragment)

            internal var storageDirectory: File? = null
            internal var suffix: String = ".jpg"
            internal var callback: ((String) -> Unit)? = null

            fun setStorageDirectory(dir: File) = apply { storageDirectory = dir }

            fun setSuffix(suffix: String) = apply { this.suffix = suffix }

            fun setCallback(callback: (String) -> Unit) = apply { this.callback = callback }

            fun build() = Helper(this)
        }
    }
}
