/*
 * Glide bitmap transformation that crops the centre square of an image and paints it as an
 * anti-aliased circle, optionally with a stroked ring around it. The two-argument constructor
 * builds the border paint, and transform hands off to circleCrop, which draws onto a pooled or new
 * ARGB_8888 bitmap. equals, hashCode and updateDiskCacheKey all derive from ID plus border width
 * and color, so Glide caches each border setting separately.
 */
package halo.android.integration.glide.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.ByteBuffer
import java.security.MessageDigest

class CircleCropTransformation : BitmapTransformation {
    private val VERSION = 1

    /**
     * Joined with VERSION, e.g.
     * "halo.android.integration.glide.transform.CircleCropTransformation.1"; its bytes start every
     * disk cache key.
     */
    private val ID = CircleCropTransformation::class.java.name + '.'.toString() + VERSION
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    /**
     * Stays null after the no-argument constructor, which leaves width 0 and skips both the border
     * drawing and the border bytes in the cache key.
     */
    private var mBorderPaint: Paint? = null
    private var mBorderWidth: Float = 0.toFloat()

    constructor() {

    }

    /**
     * @param borderWidth border width
     * @param borderColor border color
     */
    constructor(borderWidth: Float, borderColor: Int) {
        mBorderWidth = borderWidth
        val paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true
        paint.color = borderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mBorderWidth
        mBorderPaint = paint
    }


    /**
     * The output size follows the source's shorter side; outWidth and outHeight are not used.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return circleCrop(pool, toTransform)
    }


    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null)
            return null

        // Example: a 200x100 source with border 4 gives size (100 - 2) = 98, x = 51 and y = 1, a
        // centred square.
        val size = (Math.min(source.width, source.height) - mBorderWidth / 2).toInt()

        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)

        var result: Bitmap? = pool.get(size, size, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)

        // A stroke centred on radius r - w/2 spans r - w to r, so the ring stays inside the
        // bitmap.
        mBorderPaint?.let { canvas.drawCircle(r, r, r-mBorderWidth/2, it) }

        return result
    }


    /**
     * Instances compare equal and share one hash and disk key only when their border width and
     * color match, so cached results from differently bordered instances are kept apart.
     */
    override fun equals(o: Any?): Boolean {
        return o is CircleCropTransformation && o.mBorderWidth == mBorderWidth &&
                o.mBorderPaint?.color == mBorderPaint?.color
    }

    override fun hashCode(): Int {
        var h = ID.hashCode()
        h = 31 * h + mBorderWidth.hashCode()
        h = 31 * h + (mBorderPaint?.color ?: 0)
        return h
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        mBorderPaint?.let {
            // 8 bytes: 4 for the float width, then 4 for the int color.
            messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth).putInt(it.color).array())
        }
    }
}
