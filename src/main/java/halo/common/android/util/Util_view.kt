package halo.common.android.util

import android.view.View
import android.view.ViewGroup

/**
 * 视图的扩展处理工具类
 */

fun View.locationOnScreen(): IntArray {
    // Index 0 holds x and index 1 holds y.
    val locationOnScreen = IntArray(2)
    getLocationOnScreen(locationOnScreen)
    return locationOnScreen
}

/**
 * X coordinates on the screen
 */
fun View.locationXOnScreen() = locationOnScreen()[0]

/**
 * Remove the view from parent
 */
fun View?.removeFromParent() {
    // A null receiver or a parent that is not a ViewGroup does nothing.
    val parent = (this ?: return).parent

    (parent as? ViewGroup)?.removeView(this)
}

/**
 * Set width and height
 *
 * @param width minus 1：[ViewGroup.LayoutParams.MATCH_PARENT]
 * minus 2：[ViewGroup.LayoutParams.WRAP_CONTENT]
 *
 * @param height like as [width]
 */
fun View.setWidthAndHeight(width: Int, height: Int) {
    // A view without params gets new ones, and reassigning them requests a new layout.
    val lParams = layoutParams ?: ViewGroup.LayoutParams(width, height)

    lParams.width = width
    lParams.height = height

    layoutParams = lParams
}
