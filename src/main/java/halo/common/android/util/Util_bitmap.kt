/*
 * Turns bitmaps into bytes or files, builds a size-capped, rotation-corrected, compressed image
 * from a file path, and renders one line of text into a bitmap. The path function runs in order: a
 * bounds-only decode, a power-of-two sample size, a full decode, and one matrix carrying both the
 * scale and the Exif rotation. It then hands off to toByteArray, which recycles the final bitmap.
 * Because several paths recycle, callers must not touch a passed-in bitmap afterwards when
 * recycling was requested.
 */
package halo.common.android.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 压缩为字节数组；[needRecycle]为true时压缩后回收bitmap。
 */
fun Bitmap.toByteArray(needRecycle: Boolean, format: Bitmap.CompressFormat, quality: Int): ByteArray {
    val output = ByteArrayOutputStream()
    // The compressed bytes are already in the stream, so recycling right after is harmless.
    // quality is a 0–100 hint that PNG ignores.
    compress(format, quality, output)
    if (needRecycle) recycle()
    val result = output.toByteArray()
    try {
        output.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return result
}

/**
 * 保存到文件[path]（父目录不存在时创建）；bitmap为null时返回false。[needRecycle]为true时保存后回收bitmap。
 */
@Throws(IOException::class)
fun Bitmap?.saveToFile(path: String, format: Bitmap.CompressFormat, quality: Int, needRecycle: Boolean): Boolean {
    if (this == null) return false
    val file = File(path)
    // The parent directory is created first; otherwise FileOutputStream throws when the directory
    // is absent.
    file.parentFile?.let { if (!it.exists()) it.mkdirs() }
    val output = FileOutputStream(file)
    try {
        val result = compress(format, quality, output)
        output.flush()
        return result
    } finally {
        output.close()
        if (needRecycle) recycle()
    }
}

/**
 * 读取路径指向的图片：按[maxWidth]x[maxHeight]缩小采样，按Exif信息纠正旋转方向，再以[format]和[quality]压缩。
 * 图片无法解码时返回null。
 */
fun String.getCorrectedCompressImageData(maxWidth: Int, maxHeight: Int, quality: Int, format: Bitmap.CompressFormat): ByteArray? {
    val options = BitmapFactory.Options()
    // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
    // allocated. A file that cannot be decoded leaves them at zero or below, which the next check
    // turns into null.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(this, options)
    if (options.outWidth <= 0 || options.outHeight <= 0) return null

    // The sample size doubles while halving once more would still reach either limit. For example,
    // 4000x3000 with limits 1000x1000 goes 1 → 2 → 4 and stops, because 4000/8 = 500 and 3000/8 =
    // 375 are both under the limits; the decode then gives about 1000x750.
    var sampleSize = 1
    while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
        sampleSize *= 2
    }
    options.inJustDecodeBounds = false
    options.inSampleSize = sampleSize
    var bitmap = BitmapFactory.decodeFile(this, options) ?: return null

    // 缩放到不超过最大尺寸
    val scale = Math.min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
    // The scale is the smaller of the two ratios, so both sides fit. For example, 1200x900 with
    // limits 1000x1000 gives min(0.833, 1.111) = 0.833, which yields 1000x750; a factor of 1 or
    // more leaves the size alone and never enlarges.
    val matrix = Matrix()
    if (scale < 1f) matrix.postScale(scale, scale)
    val degree = readPictureDegree(this)
    // The rotation is appended after the scale in the same matrix, so only one new bitmap is
    // created for both.
    if (degree != 0) matrix.postRotate(degree.toFloat())
    if (!matrix.isIdentity) {
        val transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // createBitmap can return the source instance itself, so the source is recycled only when
        // a distinct bitmap came back.
        if (transformed != bitmap) bitmap.recycle()
        bitmap = transformed
    }
    // Passing true recycles the final bitmap once it has been compressed.
    return bitmap.toByteArray(true, format, quality)
}

/**
 * Maps the Exif orientation tag to clockwise degrees. Mirrored orientations, a missing tag and
 * read errors all give 0, meaning no rotation.
 */
private fun readPictureDegree(path: String): Int {
    return try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        e.printStackTrace()
        0
    }
}

/**
 * 把文字绘制成bitmap（单行，大小[textSize]像素，颜色[color]）；文字为空时返回null。
 */
fun CharSequence.createTextBitmap(textSize: Float, color: Int): Bitmap? {
    if (isEmpty()) return null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.textSize = textSize
    paint.color = color
    val text = toString()
    // The width is rounded up so the last partial pixel of the measured text is not clipped.
    val width = Math.ceil(paint.measureText(text).toDouble()).toInt()
    val fm = paint.fontMetricsInt
    // ascent is negative, so for example ascent -28 and descent 7 give a height of 35.
    val height = fm.descent - fm.ascent
    if (width <= 0 || height <= 0) return null
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // The baseline sits at -ascent (28 in that example), so the tallest glyphs start at the
    // bitmap's top edge.
    Canvas(bitmap).drawText(text, 0f, (-fm.ascent).toFloat(), paint)
    return bitmap
}
