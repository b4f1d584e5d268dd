/*
 * Wraps halo image helpers with default JPEG format and quality, and through JvmOverloads Java
 * callers get the same defaults.
 */
package ucux.core.util

import android.graphics.Bitmap

import halo.common.android.util.getCorrectedCompressImageData
import halo.common.android.util.saveToFile
import halo.common.android.util.toByteArray

import java.io.IOException

import kotlin.jvm.JvmOverloads

@JvmOverloads
fun Bitmap?.toByteArray(
    needRecycle: Boolean = false,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
): ByteArray? {
    // A null bitmap yields null without calling the helper. The four-argument call resolves to the
    // halo extension.
    return this?.toByteArray(needRecycle, format, quality)
}

@JvmOverloads
@Throws(IOException::class)
fun Bitmap?.saveToFile(
    path: String,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 100
): Boolean {
    // Passes the nullable receiver on with an extra true argument. The halo helper handles null
    // and may throw IOException.
    return this.saveToFile(path, format, quality, true)
}

/**
 * 根据路径处理并获取图片byte
 */
fun String.getBitmapData(): ByteArray =
    this.getCorrectedCompressImageData(1920, 1920, 80, Bitmap.CompressFormat.JPEG) ?: ByteArray(0)
