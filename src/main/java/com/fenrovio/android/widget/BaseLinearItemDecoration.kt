/*
 * Reserves a gap of space pixels around items of a linear RecyclerView and paints each gap through
 * the subclass's draw. getItemOffsets and onDraw share drawItemBeginning and drawItemEnding, so
 * painted bands match reserved offsets. There is an optional gap before adapter position 0 and a
 * gap after each item the callback does not exclude. Orientation equal to
 * LinearLayoutManager.HORIZONTAL, which the default 0 matches, puts gaps left and right. Any other
 * value puts them above and below.
 */
package com.fenrovio.android.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import halo.common.util.orDefault

abstract class BaseLinearItemDecoration constructor(
        val space: Int, val orientation: Int = 0, val interaction: ItemDecorationLinearCallback)
    : RecyclerView.ItemDecoration() {


    /**
     *
     *              _               _
     *      ...    | |     ...     | |
     *      v      | |      v      | |     |
     * c:  item1   |h|     item2   | |        ==> DrawItems
     *      ^      | |      ^      | |     |
     *      ...    |_|     ...     |_|
     *
     *
     */
    protected abstract fun draw(c: Canvas, left: Int, top: Int, right: Int, bottom: Int)

    private fun drawItemBeginning(position: Int) = position == 0 && interaction.drawBeginningDivider()

    /**
     * No trailing gap only when the callback disables ending dividers and also reports the
     * position as last.
     */
    private fun drawItemEnding(position: Int) = interaction.drawEndingDivider() || !interaction.isLastChildLayoutPosition(position)

    /**
     * The callback never reports a last position, so every item gets a trailing gap; only the
     * leading gap is optional.
     */
    @JvmOverloads
    constructor(space: Int, orientation: Int, drawBeginning: Boolean = false) :
            this(space, orientation, object : ItemDecorationLinearCallback {
                override fun drawBeginningDivider() = drawBeginning
                override fun drawEndingDivider() = true
                override fun isLastChildLayoutPosition(position: Int) = false
            })


    /**
     * The leading edge gets space only for the first item, and the trailing edge follows
     * drawItemEnding. E.g. vertical, space 8, beginning enabled: position 0 gets (0, 8, 0, 8).
     */
    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var left = 0
        var top = 0
        var right = 0
        var down = 0

        val childCount = parent?.childCount.orDefault()
        val pos = parent?.getChildAdapterPosition(view).orDefault(-4)

        if (drawItemBeginning(pos) && childCount > 0)
            if (orientation == LinearLayoutManager.HORIZONTAL) left = space else top = space

        if (drawItemEnding(pos))
            if (orientation == LinearLayoutManager.HORIZONTAL) right = space else down = space

        outRect?.set(left, top, right, down)
    }

    /**
     * Overrides the two-argument onDraw; nothing is drawn without a layout manager.
     */
    final override fun onDraw(c: Canvas, parent: RecyclerView) {
        if (parent?.layoutManager == null || c == null) return

        if (orientation == LinearLayoutManager.HORIZONTAL)
            drawHorizontal(c, parent) else drawVertical(c, parent)
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount

        if (childCount > 0 && drawItemBeginning(0)) {
            parent.getChildAt(0).apply {
                (layoutParams as RecyclerView.LayoutParams).apply {
                    // Here top reads the child view's edge and topMargin its layout params. The
                    // band ends at the child's top minus margin and starts space pixels above.
                    val down = top - topMargin
                    val top = down - space

                    draw(c, left, top, right, down)
                }
            }
        }

        for (i in 0 until childCount) {
            // The child's adapter position is what isLastChildLayoutPosition receives here.
            if (!drawItemEnding(parent.getChildAdapterPosition(parent.getChildAt(i)))) continue

            parent.getChildAt(i).apply {

                (layoutParams as RecyclerView.LayoutParams).let { lp ->
                    val top = bottom + lp.bottomMargin

                    draw(c, left, top, right, top + space)
                }
            }
        }

    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val childCount = parent.childCount

        //第一个子控件的"空白头"
        if (childCount > 0 && drawItemBeginning(0)) {
            parent.getChildAt(0).apply {
                (layoutParams as RecyclerView.LayoutParams).apply {
                    val right = left - leftMargin
                    val left = right - space

                    draw(c, left, top, right, bottom)
                }
            }
        }

        for (i in 0 until childCount) {
            if (!drawItemEnding(parent.getChildAdapterPosition(parent.getChildAt(i)))) continue

            val child = parent.getChildAt(i)
            (child.layoutParams as RecyclerView.LayoutParams).apply {
                // Same as the vertical case turned sideways. The band starts after the right
                // margin and spans the parent's padded height.
                val left = child.right + rightMargin
                val right = left + space

                draw(c, left, top, right, bottom)
            }
        }
    }
}
