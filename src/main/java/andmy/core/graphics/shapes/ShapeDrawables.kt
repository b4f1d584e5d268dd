/*
 * Factories for pill-shaped drawables built on CircleArcRectShape, either one solid color or a
 * selector that swaps colors while pressed.
 */
package andmy.core.graphics.shapes

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.support.annotation.IntRange

object ShapeDrawables {
    @JvmStatic
    fun newCircleArcRectDrawable(color: Int, @IntRange(from = 0, to = 255) alpha: Int = 255) =
        ShapeDrawable(CircleArcRectShape()).apply {
            paint.apply {
                this.color = color
                isAntiAlias = true
                style = Paint.Style.FILL
                // alpha is set after color, so it replaces the alpha byte of color; with the
                // default of 255 the fill is opaque.
                this.alpha = alpha
            }
        }

    /**
     * 圆弧矩形选择器
     */
    @JvmStatic
    fun newCircleArcRectStateListDrawable(defaultColor: Int, activeColor: Int): Drawable {
        val normal = newCircleArcRectDrawable(defaultColor)
        val pressed = newCircleArcRectDrawable(activeColor)

        val selector = StateListDrawable()
        // StateListDrawable uses the first entry that matches, and an empty state set matches any
        // state, so the pressed entry must be added before the normal one.
        selector.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        selector.addState(intArrayOf(), normal)

        return selector
    }
}
