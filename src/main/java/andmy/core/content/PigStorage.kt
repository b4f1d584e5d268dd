/*
 * Resolves and creates the app's storage locations: a cache root chosen between external and
 * internal cache, named subfolders under it for video, image, audio and download, download folders
 * for general files and APKs, a timestamped temp image file and a DCIM folder for pictures. Most
 * getters create their folder on demand and throw NoSuchFileException when mkdirs fails. The
 * context is read through coreCtx at each call, so nothing is cached between calls.
 */
package andmy.core.content

import andmy.coreCtx
import android.Manifest
import android.os.Build
import android.os.Environment
import android.support.annotation.RequiresPermission
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 存储相关class
 */
object PigStorage {
    /**
     * A getter rather than a stored value, so coreCtx is read again on every access.
     */
    private val ctx get() = coreCtx

    @JvmStatic
    fun isStorageStateAvailable(file: File): Boolean {
        // Evaluates as (API 21 or later and the given file's volume is mounted) or the primary
        // external storage is mounted, so below API 21 only the primary state decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.getExternalStorageState(file) ==
            Environment.MEDIA_MOUNTED || Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 确保文件路径正确且存在
     */
    @JvmStatic
    fun makeSureFileValidation(file: File, recreateIfExists: Boolean = false) {
        // A file with no parent, such as a bare name, skips folder creation; otherwise the whole
        // missing parent chain is made first so createNewFile has somewhere to write.
        val parentFile = file.parentFile
        if (parentFile != null && !parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                throw NoSuchFileException(parentFile, reason = "创建目录失败。")
            }
        }
        // An existing file is kept unless recreateIfExists is true, in which case it is deleted
        // and recreated empty.
        if (!file.exists()) {
            file.createNewFile()
        } else if (recreateIfExists) {
            file.delete()
            file.createNewFile()
        }
    }

    @JvmStatic
    fun getCacheDirectory(): File {
        // externalCacheDir can be null when external storage is unavailable; in that case, or when
        // its volume is not mounted, the internal cacheDir is used.
        val externalCacheDir = ctx.externalCacheDir
        return if (externalCacheDir != null && isStorageStateAvailable(externalCacheDir)) externalCacheDir else ctx.cacheDir
    }

    @JvmStatic
    fun getVideoCacheDirectory(): File {
        // The four cache getters share one pattern: a fixed subfolder under getCacheDirectory,
        // created if missing. Because the root is chosen per call, the same getter can return an
        // internal path if external storage changes state.
        val cacheDirectory = getCacheDirectory()
        val file = File(cacheDirectory, "video")
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw NoSuchFileException(file, reason = "创建视屏缓存目录失败")
            }
        }
        return file
    }

    @JvmStatic
    fun getImageCacheDirectory(): File {
        val cacheDirectory = getCacheDirectory()
        val file = File(cacheDirectory, "image")
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw NoSuchFileException(file, reason = "创建图片缓存目录失败")
            }
        }
        return file
    }

    @JvmStatic
    fun getAudioCacheDirectory(): File {
        val cacheDirectory = getCacheDirectory()
        val file = File(cacheDirectory, "audio")
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw NoSuchFileException(file, reason = "创建语音缓存目录失败")
            }
        }
        return file
    }

    @JvmStatic
    fun getDownloadCacheDirectory(): File {
        val cacheDirectory = getCacheDirectory()
        val file = File(cacheDirectory, "download")
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw NoSuchFileException(file, reason = "创建下载缓存目录失败")
            }
        }
        return file
    }

    @JvmStatic
    fun getInternalDownloadDirectory(): File {
        val externalFilesDir = coreCtx.getExternalFilesDir(null)
        return if (externalFilesDir != null) {
            // The parent of getExternalFilesDir(null) is the app's own folder on external storage,
            // so "download" sits next to its "files" folder.
            val parentFile = externalFilesDir.parentFile
            if (parentFile != null) {
                val file = File(parentFile, "download")
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        throw NoSuchFileException(file, reason = "创建下载目录失败")
                    }
                }
                file
            } else {
                // Both fallbacks use the internal filesDir and a capitalized "Download" folder.
                val file = File(coreCtx.filesDir, "Download")
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        throw NoSuchFileException(file, reason = "创建下载目录失败")
                    }
                }
                file
            }
        } else {
            val file = File(coreCtx.filesDir, "Download")
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    throw NoSuchFileException(file, reason = "创建下载目录失败")
                }
            }
            file
        }
    }

    @JvmStatic
    fun getApkDownloadDirectory(): File {
        val ctx = coreCtx
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED &&
            PigPermission.isPermissionGranted(ctx, Manifest.permission_group.STORAGE)
        ) {
            // The public Downloads folder is returned as is, without being created here.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            getInternalDownloadDirectory()
        }
    }

    @JvmStatic
    fun createTempImageFile(): File {
        val imageCacheDirectory = getImageCacheDirectory()
        // The name is a 14-digit timestamp down to the second plus ".jpg". Two calls within the
        // same second get the same name, and the delete below makes the second call replace the
        // first file with an empty one.
        val file = File(
            imageCacheDirectory,
            SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(Date()) + ".jpg"
        )
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        return file
    }

    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @JvmStatic
    fun getExternalImageDirectory(): File {
        var externalStoragePublicDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val ctx = ctx
        // The folder name is the app's label resource. Any exception is printed and gives null.
        val dirName = try {
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            ctx.resources.getString(info.applicationInfo.labelRes)
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
        //如果获取失败,默认保存在DCIM文件夹
        if (!dirName.isNullOrEmpty()) {
            externalStoragePublicDirectory = File(externalStoragePublicDirectory, dirName)
            if (!externalStoragePublicDirectory.exists())
                externalStoragePublicDirectory.mkdirs()
        }
        // Returns DCIM itself when the label was null or empty, otherwise DCIM/<label>.
        return externalStoragePublicDirectory
    }
}
