/*
 * Builds a filled pill shape. The height is capped at the width, and every corner gets a radius of
 * half the height plus one, so the short ends become round arcs.
 */
package andmy.core.graphics.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.shapes.RectShape
import kotlin.math.min

class CircleArcRectShape : RectShape() {
    private var mOuterRadii: FloatArray? = null
    private val mPath = Path()

    override fun draw(canvas: Canvas, paint: Paint) {
        // Draws the path built in onResize, so nothing appears before the first resize.
        canvas.drawPath(mPath, paint)
    }

    override fun onResize(w: Float, h: Float) {
        // Passing min(w, h) keeps the rect no taller than it is wide; for example, 30×40 becomes
        // 30×30 with radius 16.
        super.onResize(w, min(w, h))
        initCircleArcRectangleRadius()
        val rect = rect()
        mPath.reset()
        val mOuterRadii = this.mOuterRadii
        if (mOuterRadii != null) {
            mPath.addRoundRect(rect, mOuterRadii, Path.Direction.CW)
        } else {
            mPath.addRect(rect, Path.Direction.CW)
        }
    }

    private fun initCircleArcRectangleRadius() {
        // For a 100×40 rect the radius is 40/2 + 1 = 21. It is repeated eight times, as the x and
        // y radii of the four corners.
        val radius = (rect().height() / 2 + 1).toFloat()
        mOuterRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    }
}
