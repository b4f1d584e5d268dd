/*
 * Asks the media scanner to index one file so that it appears in gallery-type apps. The File
 * overload and the Java-named static form both forward to the path version.
 */
package halo.common.android.util

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/**
 * 通知媒体库扫描文件（使其出现在相册等应用中）
 */
@JvmOverloads
fun Context.mediaScannerScanFile(path: String, callback: MediaScannerConnection.OnScanCompletedListener? = null) {
    // The application context keeps the scanner connection from holding an Activity. A null mime
    // type array lets the scanner infer the type from the file.
    MediaScannerConnection.scanFile(applicationContext, arrayOf(path), null, callback)
}

@JvmOverloads
fun Context.mediaScannerScanFile(file: File, callback: MediaScannerConnection.OnScanCompletedListener? = null) =
    mediaScannerScanFile(file.absolutePath, callback)

@JvmName("mediaScannerScanFileOf")
fun mediaScannerScanFile(ctx: Context, path: String) = ctx.mediaScannerScanFile(path)
