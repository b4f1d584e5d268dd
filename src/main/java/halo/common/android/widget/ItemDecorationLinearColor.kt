/*
 * Puts a solid-colored gap of fixed size after each item of a linear RecyclerView, optionally also
 * before the first item and after the last, laid out horizontally or vertically. hasBeginning and
 * hasEnding decide, per adapter position, both the reserved offsets and the painted rectangles,
 * which keeps the two in step. onDraw picks drawVertical or drawHorizontal by orientation.
 */
package halo.common.android.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 线性列表的纯色分割线：每个item之后留出[space]大小的间隔并用[color]填充。
 * [orientation]为[LinearLayoutManager.HORIZONTAL]时为竖向分割线（间隔在item右侧），其他值为横向分割线（间隔在item下方）。
 * [showFirstDivider]：第一个item之前是否也有分割线；[showLastDivider]：最后一个item之后是否有分割线。
 */
open class ItemDecorationLinearColor @JvmOverloads constructor(
    val space: Int,
    val color: Int,
    val orientation: Int = LinearLayoutManager.VERTICAL,
    val showFirstDivider: Boolean = false,
    val showLastDivider: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // this@ is needed because inside apply, a plain color would refer to the Paint's own
        // property.
        color = this@ItemDecorationLinearColor.color
    }

    private val isHorizontal: Boolean
        get() = orientation == LinearLayoutManager.HORIZONTAL

    private fun hasBeginning(position: Int) = showFirstDivider && position == 0

    /**
     * A negative position (a view with no adapter position) gets no trailing gap. The last item
     * gets one only with showLastDivider: with 5 items and the flag off, positions 0–3 get a gap
     * and 4 does not.
     */
    private fun hasEnding(position: Int, itemCount: Int) =
        position >= 0 && (showLastDivider || position != itemCount - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: state.itemCount
        val begin = if (hasBeginning(position)) space else 0
        val end = if (hasEnding(position, itemCount)) space else 0
        // A horizontal list uses the left and right offsets; every other orientation value uses
        // top and bottom.
        if (isHorizontal) {
            outRect.set(begin, 0, end, 0)
        } else {
            outRect.set(0, begin, 0, end)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn until a layout manager is attached.
        if (parent.layoutManager == null) return
        val itemCount = parent.adapter?.itemCount ?: state.itemCount
        if (isHorizontal) drawHorizontal(c, parent, itemCount) else drawVertical(c, parent, itemCount)
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView, itemCount: Int) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (hasBeginning(position)) {
                // The leading strip ends at the first item's margin-adjusted top, shifted by
                // translationY so it follows animations.
                val bottom = child.top - lp.topMargin + Math.round(child.translationY)
                c.drawRect(left.toFloat(), (bottom - space).toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
            }
            if (hasEnding(position, itemCount)) {
                // The trailing strip starts just below the child's bottom margin and fills the
                // space reserved after it.
                val top = child.bottom + lp.bottomMargin + Math.round(child.translationY)
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + space).toFloat(), mPaint)
            }
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView, itemCount: Int) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (hasBeginning(position)) {
                // These are the horizontal counterparts of the vertical strips, measured along x
                // with translationX.
                val right = child.left - lp.leftMargin + Math.round(child.translationX)
                c.drawRect((right - space).toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
            }
            if (hasEnding(position, itemCount)) {
                val left = child.right + lp.rightMargin + Math.round(child.translationX)
                c.drawRect(left.toFloat(), top.toFloat(), (left + space).toFloat(), bottom.toFloat(), mPaint)
            }
        }
    }
}
