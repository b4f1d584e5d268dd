/*
 * Spaces the items of a RecyclerView grid evenly and can paint the gaps. A Builder gathers the
 * span count, gap size, color and edge flags, and build hands them to the decoration.
 * getItemOffsets splits each gap between neighbouring columns so every cell gives up the same
 * total width. onDraw fills the strips between each child's margin box and its decorated bounds.
 * Column and row come only from the adapter position and spanCount, so this expects every item to
 * take one cell, with rows filled in order.
 */
package halo.common.android.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 网格列表的等间距装饰：item之间留出[Builder.setSpaceSize]大小的间隔并用dividerColor填充。
 * includeLREdge：最左、最右两侧是否也留出间隔（默认是）；includeTBEdge：第一行之上、最后一行之下是否也留出间隔（默认否）。
 * drawLREdge / drawTBEdge：留出的外侧间隔是否也填充颜色（默认是）。
 */
class ItemDecorationGrid private constructor(private val builder: Builder) : RecyclerView.ItemDecoration() {

    class Builder {
        internal var spanCount: Int = 1
        internal var spaceSize: Int = 0
        internal var dividerColor: Int = Color.TRANSPARENT
        internal var includeLREdge: Boolean = true
        internal var includeTBEdge: Boolean = false
        internal var drawLREdge: Boolean = true
        internal var drawTBEdge: Boolean = true

        /**
         * A non-positive span becomes 1, so the later divisions and modulo by span never see zero.
         */
        fun setSpanCount(spanCount: Int) = apply { this.spanCount = if (spanCount > 0) spanCount else 1 }

        fun setSpaceSize(spaceSize: Int) = apply { this.spaceSize = spaceSize }

        fun setDividerColor(color: Int) = apply { this.dividerColor = color }

        fun setIncludeLREdge(include: Boolean) = apply { this.includeLREdge = include }

        fun setIncludeTBEdge(include: Boolean) = apply { this.includeTBEdge = include }

        fun setDrawLREdge(draw: Boolean) = apply { this.drawLREdge = draw }

        fun setDrawTBEdge(draw: Boolean) = apply { this.drawTBEdge = draw }

        fun build() = ItemDecorationGrid(this)
    }

    /**
     * The paint color is fixed when the decoration is built; changing the builder afterwards has
     * no effect on it.
     */
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = builder.dividerColor
    }

    /**
     * The first row is positions 0 through spanCount - 1.
     */
    private fun isFirstRow(position: Int) = position < builder.spanCount

    private fun isLastRow(position: Int, itemCount: Int): Boolean {
        val span = builder.spanCount
        // This gives the start of the row holding the last item: 10 items over 3 columns gives 9 /
        // 3 * 3 = 9, so only position 9 is in the last row.
        val lastRowStart = (itemCount - 1) / span * span
        return position >= lastRowStart
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val span = builder.spanCount
        val space = builder.spaceSize
        val column = position % span
        val itemCount = parent.adapter?.itemCount ?: state.itemCount

        val left: Int
        val right: Int
        if (builder.includeLREdge) {
            // With outer edges, span 3 and space 30 give columns (left, right) of (30,10), (20,20)
            // and (10,30). Every cell loses 40, and each inner gap is 10 + 20 = 30.
            left = space - column * space / span
            right = (column + 1) * space / span
        } else {
            // Without outer edges, the same numbers give (0,20), (10,10) and (20,0). Every cell
            // loses 20, and each inner gap is still 30.
            left = column * space / span
            right = space - (column + 1) * space / span
        }
        val top: Int
        val bottom: Int
        if (builder.includeTBEdge) {
            // With top and bottom edges, every item has space below it, and the first row also has
            // space above.
            top = if (isFirstRow(position)) space else 0
            bottom = space
        } else {
            // Without them, each row except the first takes the gap above itself, so consecutive
            // rows are separated by exactly one space.
            top = if (isFirstRow(position)) 0 else space
            bottom = 0
        }
        // 未包含上下边缘时，最后一行下方不留间隔
        outRect.set(left, top, right, if (!builder.includeTBEdge && isLastRow(position, itemCount)) 0 else bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A fully transparent color skips all drawing; the offsets still apply.
        if (Color.alpha(builder.dividerColor) == 0) return
        val span = builder.spanCount
        val itemCount = parent.adapter?.itemCount ?: state.itemCount
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0) continue
            // bounds is the child plus its margins and decoration insets, while l/t/r/b is the
            // child plus its margins only. The strips between the two are exactly the space
            // reserved in getItemOffsets.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val l = child.left - lp.leftMargin
            val t = child.top - lp.topMargin
            val r = child.right + lp.rightMargin
            val b = child.bottom + lp.bottomMargin
            val column = position % span
            // The outer side of the first and last columns, and of the first and last rows, is
            // painted only when the matching draw flag is set.
            val drawLeft = builder.drawLREdge || column != 0
            val drawRight = builder.drawLREdge || column != span - 1
            val drawTop = builder.drawTBEdge || !isFirstRow(position)
            val drawBottom = builder.drawTBEdge || !isLastRow(position, itemCount)
            // The left and right strips run the full height of the bounds and so cover the
            // corners. The top and bottom strips only span l to r, so nothing is painted twice.
            if (drawLeft) drawRect(c, bounds.left, bounds.top, l, bounds.bottom)
            if (drawRight) drawRect(c, r, bounds.top, bounds.right, bounds.bottom)
            if (drawTop) drawRect(c, l, bounds.top, r, t)
            if (drawBottom) drawRect(c, l, b, r, bounds.bottom)
        }
    }

    private fun drawRect(c: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        // Empty strips, such as a zero offset, are skipped.
        if (right <= left || bottom <= top) return
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
    }
}
