/*
 * Sizes views by width at a fixed aspect ratio. The Int helpers turn a width into a height, and
 * each View helper reuses the current layout params or creates new ones, sets both dimensions and
 * assigns the params back to the view.
 */
package ucux.mdl.common.widget

import android.view.View
import android.view.ViewGroup

/**
 * Heights truncate toward zero, so width 1080 gives 810 here and 607 (from 607.5) in the 16:9
 * helper below.
 */
fun Int.toScale4To3ByWidth() = (toDouble() / 4 * 3).toInt()
fun Int.toScale16To9ByWidth() = (toDouble() / 16 * 9).toInt()

fun View.applyScaleByWidthLayoutParams(width: Int, scaleW: Float = 16F, scaleH: Float = 9F) {
    (layoutParams ?: ViewGroup.LayoutParams(width, width.toScaleByWidth(scaleW, scaleH)))
            .apply {
                this.width = width
                height = width.toScaleByWidth(scaleW, scaleH)
            }.let { layoutParams = it }
}

/**
 * Divides in float before multiplying, so width 1080 at 16:9 gives 67.5 * 9 = 607.5, truncated to
 * 607.
 */
fun Int.toScaleByWidth(scaleW: Float, scaleH: Float) = (this / scaleW * scaleH).toInt()

fun View.applyScale16To9ByWidthLayoutParams(width: Int) {
    (layoutParams ?: ViewGroup.LayoutParams(width, width.toScale16To9ByWidth()))
            .apply {
                this.width = width
                height = width.toScale16To9ByWidth()
            }.let { layoutParams = it }
}

fun View.applyScale4To3ByWidthLayoutParams(width: Int) {
    (layoutParams ?: ViewGroup.LayoutParams(width, width.toScale4To3ByWidth()))
            .apply {
                this.width = width
                height = width.toScale4To3ByWidth()
            }.let { layoutParams = it }
}
