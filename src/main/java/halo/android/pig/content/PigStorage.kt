/*
 * Resolves and creates the app's storage locations: a cache root that prefers external cache when
 * that storage is mounted and otherwise uses internal cache, named subfolders under it, download
 * folders, and a camera folder. Most getters create missing directories and throw
 * NoSuchFileException when mkdirs fails, so callers get a path that exists. Every lookup goes
 * through the application context from PigApp, so PigApp must be ready before any call. Files made
 * here are empty, for callers to write into.
 */
package halo.android.pig.content

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Environment
import android.support.annotation.RequiresPermission

import halo.android.pig.app.PigApp
import halo.android.pig.app.PigPermission
import halo.common.util.format

import java.io.File
import java.util.Date

import kotlin.io.NoSuchFileException
import kotlin.jvm.JvmStatic

object PigStorage {

    /**
     * Read again on each access instead of being cached, so it follows whatever PigApp.instance()
     * returns at call time.
     */
    private val ctx: Context get() = PigApp.instance()

    /**
     * On Lollipop and later the given file's own volume is checked first; if that fails, or on
     * older versions, only the primary external storage state decides.
     */
    @JvmStatic
    fun isStorageStateAvailable(file: File): Boolean =
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.getExternalStorageState(file) == Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * 确保文件有效性
     */
    @JvmStatic
    fun makeSureFileValidation(file: File, recreateIfExists: Boolean = false) {
        // Parents are created before the file, and only a mkdirs failure is reported; the results
        // of createNewFile and delete are ignored. With recreateIfExists an existing file is
        // replaced by an empty one.
        val parent = file.parentFile
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs())
                throw NoSuchFileException(parent, reason = "创建目录失败。")
        }
        if (!file.exists()) {
            file.createNewFile()
        } else if (recreateIfExists) {
            file.delete()
            file.createNewFile()
        }
    }

    /**
     * If externalCacheDir exists but its volume is not mounted, takeIf returns null and internal
     * cacheDir is used.
     */
    @JvmStatic
    fun getCacheDirectory(): File =
        ctx.externalCacheDir?.takeIf { isStorageStateAvailable(it) } ?: ctx.cacheDir


    /**
     * 获取视屏缓存目录。
     */
    @JvmStatic
    fun getVideoCacheDirectory(): File {
        val file = File(getCacheDirectory(), "video")
        // The exists check comes first because mkdirs returns false for a directory that already
        // exists, which would otherwise be thrown as a failure.
        if (!file.exists() && !file.mkdirs())
            throw NoSuchFileException(file, reason = "创建视屏缓存目录失败")
        return file
    }


    /**
     * 获取图片缓存目录。
     */
    @JvmStatic
    fun getImageCacheDirectory(): File {
        // Same pattern as the video folder; createTempImageFile writes into this one.
        val file = File(getCacheDirectory(), "image")
        if (!file.exists() && !file.mkdirs())
            throw NoSuchFileException(file, reason = "创建图片缓存目录失败")
        return file
    }

    /**
     * 获取语音缓存目录
     */
    @JvmStatic
    fun getAudioCacheDirectory(): File {
        val file = File(getCacheDirectory(), "audio")
        if (!file.exists() && !file.mkdirs())
            throw NoSuchFileException(file, reason = "创建语音缓存目录失败")
        return file
    }

    /**
     * 获取下载缓存目录。
     */
    @JvmStatic
    fun getDownloadCacheDirectory(): File {
        val file = File(getCacheDirectory(), "download")
        if (!file.exists() && !file.mkdirs())
            throw NoSuchFileException(file, reason = "创建下载缓存目录失败")
        return file
    }

    /**
     * 获取app内部下载目录。
     */
    @JvmStatic
    fun getInternalDownloadDirectory(): File {
        // The parent of the external files dir is the app's own external folder, so the result is
        // a download folder next to files/.
        val externalDir = PigApp.instance().getExternalFilesDir(null)?.parentFile
        return if (externalDir != null) {
            val downloadDir = File(externalDir, "download")
            if (!downloadDir.exists() && !downloadDir.mkdirs())
                throw NoSuchFileException(downloadDir, reason = "创建下载目录失败")
            downloadDir
        } else {
            // Used when getExternalFilesDir returns null; note the folder name is capitalised here
            // but lowercase on the external path.
            val fileDir = File(PigApp.instance().filesDir, "Download")
            if (!fileDir.exists() && !fileDir.mkdirs())
                throw NoSuchFileException(fileDir, reason = "创建下载目录失败")
            fileDir
        }
    }

    /**
     * 获取apk下载目录。
     */
    @JvmStatic
    fun getApkDownloadDirectory(): File {
        val ctx = PigApp.instance()
        val externalStorageState = Environment.getExternalStorageState()
        // The public Downloads folder is used only when primary storage is mounted and
        // PigPermission reports the storage group as granted; otherwise the app's own download
        // folder is returned.
        return if (externalStorageState == Environment.MEDIA_MOUNTED
            && PigPermission.isPermissionGranted(ctx, Manifest.permission_group.STORAGE)) {
            // Returned without being created, unlike the other branch.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            getInternalDownloadDirectory()
        }
    }

    /**
     * 获取照片目录。
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @JvmStatic
    fun getExternalImageDirectory(): File {
        var file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // If the label is a plain string, labelRes is 0, getString throws, and the catch gives
        // null, so the DCIM root itself is returned.
        val appName = try {
            val labelRes = ctx.packageManager.getPackageInfo(ctx.packageName, 0).applicationInfo.labelRes
            ctx.resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (!appName.isNullOrEmpty()) {
            file = File(file, appName)
            if (!file.exists()) {
                // The mkdirs result is ignored here, so the returned folder may not exist.
                file.mkdirs()
            }
        }
        return file
    }

    @JvmStatic
    fun createTempImageFile(): File {
        val tmp = getImageCacheDirectory()
        // The name has second precision, so two calls in the same second get the same name, and
        // the later call deletes and recreates the earlier call's file.
        val file = File(tmp, "${Date().format("yyyyMMddHHmmss")}.jpg")
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        return file
    }

}
