/*
 * Decorates a vertical list whose items form blocks. Above a block's first item it reserves and
 * paints a group gap and an edge line. Below each item it reserves and paints an inner divider, a
 * bottom edge line and, after the last item, a trailing group gap. A caller-supplied
 * BlockAttrChecker decides each adapter position's roles, and the Builder holds sizes and colors.
 * getItemOffsets and onDraw use the same size helpers, so the painted strips match the reserved
 * space, stacked in a fixed order.
 */
package halo.common.android.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 纵向线性列表的"分块"装饰：相邻的若干item组成一块（block），
 * 块的上下边缘画边线（edge），块内item之间画分割线（divider，左右可留出margin并用marginColor填充），
 * 块与块之间留出组间隔（group divider）。哪些位置是块的上/下边缘、哪些位置之后有块内分割线由[BlockAttrChecker]决定。
 */
class ItemDecorationLinearBlock private constructor(private val builder: Builder) : RecyclerView.ItemDecoration() {

    /**
     * Every method takes an adapter position and is called on each layout and draw pass, so
     * answers must match the adapter's current contents.
     */
    interface BlockAttrChecker {

        /** 是否是最后一个item */
        fun isLastItem(positon: Int): Boolean

        /** 该位置是否是块的上边缘（块的第一个item） */
        fun isTopEdge(positon: Int): Boolean

        /** 该位置是否是块的下边缘（块的最后一个item） */
        fun isBottomEdge(positon: Int): Boolean

        /** 该位置之后是否绘制块内分割线 */
        fun isBlockDivider(positon: Int): Boolean
    }

    /**
     * By default edges and dividers are 1 px but transparent, so they take space without showing;
     * the group gap defaults to 0.
     */
    class Builder(internal val checker: BlockAttrChecker) {
        internal var blockEdgeColor: Int = Color.TRANSPARENT
        internal var blockEdgeSize: Int = 1
        internal var blockDividerColor: Int = Color.TRANSPARENT
        internal var blockDividerSize: Int = 1
        internal var blockDividerLeftMargin: Int = 0
        internal var blockDividerRightMargin: Int = 0
        internal var blockDividerMarginColor: Int = Color.TRANSPARENT
        internal var groupDividerColor: Int = Color.TRANSPARENT
        internal var groupDividerSize: Int = 0
        /**
         * This only matters when position 0 is reported as a top edge.
         */
        internal var showFirstGroupDivider: Boolean = true
        internal var showLastGroupDivider: Boolean = false

        fun setBlockEdgeColor(color: Int) = apply { blockEdgeColor = color }

        fun setBlockEdgeSize(size: Int) = apply { blockEdgeSize = size }

        fun setBlockDividerColor(color: Int) = apply { blockDividerColor = color }

        fun setBlockDividerSize(size: Int) = apply { blockDividerSize = size }

        fun setBlockDividerLeftMargin(margin: Int) = apply { blockDividerLeftMargin = margin }

        fun setBlockDividerRightMargin(margin: Int) = apply { blockDividerRightMargin = margin }

        fun setBlockDividerMarginColor(color: Int) = apply { blockDividerMarginColor = color }

        fun setGroupDividerColor(color: Int) = apply { groupDividerColor = color }

        fun setGroupDividerSize(size: Int) = apply { groupDividerSize = size }

        fun isShowFirstGroupDivider(show: Boolean) = apply { showFirstGroupDivider = show }

        fun isShowLastGroupDivider(show: Boolean) = apply { showLastGroupDivider = show }

        fun build() = ItemDecorationLinearBlock(this)
    }

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val checker get() = builder.checker

    /** 块上边缘之前的组间隔大小 */
    private fun groupBefore(position: Int): Int {
        // A group gap goes only before a block's first item. At position 0 it is dropped when
        // showFirstGroupDivider is false, so the list does not open with a gap.
        if (!checker.isTopEdge(position)) return 0
        return if (position == 0 && !builder.showFirstGroupDivider) 0 else builder.groupDividerSize
    }

    /** 最后一个item之后的组间隔大小 */
    private fun groupAfter(position: Int): Int =
        if (builder.showLastGroupDivider && checker.isLastItem(position)) builder.groupDividerSize else 0

    private fun edgeTop(position: Int) = if (checker.isTopEdge(position)) builder.blockEdgeSize else 0

    private fun edgeBottom(position: Int) = if (checker.isBottomEdge(position)) builder.blockEdgeSize else 0

    private fun divider(position: Int) = if (checker.isBlockDivider(position)) builder.blockDividerSize else 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // For example, a top edge at position 3 with a 20 px group gap and 1 px edges reserves 21
        // px above the item.
        val top = groupBefore(position) + edgeTop(position)
        // The bottom is the sum of the inner divider, the bottom edge and, for the last item only,
        // the trailing gap. An item can have all three when the checker says so.
        val bottom = divider(position) + edgeBottom(position) + groupAfter(position)
        outRect.set(0, top, 0, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The strips run across the parent's width inside its padding, not just the child's width.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            // translationY is added so the strips follow items while they animate.
            val childTop = child.top - lp.topMargin + Math.round(child.translationY)
            val childBottom = child.bottom + lp.bottomMargin + Math.round(child.translationY)

            // 上方：组间隔 + 上边线
            val edgeTop = edgeTop(position)
            val groupTop = groupBefore(position)
            // Stacked outward from the child: the edge line sits directly on the child, and the
            // group gap lies above it.
            drawRect(c, left, childTop - edgeTop - groupTop, right, childTop - edgeTop, builder.groupDividerColor)
            drawRect(c, left, childTop - edgeTop, right, childTop, builder.blockEdgeColor)

            // 下方：块内分割线（含左右margin） + 下边线 + 组间隔
            var y = childBottom
            val dividerSize = divider(position)
            // The divider row is split into a left margin strip, the divider itself and a right
            // margin strip. For example, with left 0, right 1080 and a left margin of 48, the
            // margin color fills 0–48 and the divider fills 48–1080.
            if (dividerSize > 0) {
                val dividerLeft = left + builder.blockDividerLeftMargin
                val dividerRight = right - builder.blockDividerRightMargin
                drawRect(c, left, y, dividerLeft, y + dividerSize, builder.blockDividerMarginColor)
                drawRect(c, dividerLeft, y, dividerRight, y + dividerSize, builder.blockDividerColor)
                drawRect(c, dividerRight, y, right, y + dividerSize, builder.blockDividerMarginColor)
                y += dividerSize
            }
            // y advances after each strip, so the divider, edge and trailing gap stack without
            // overlap, in the same order getItemOffsets sums them.
            val edgeBottom = edgeBottom(position)
            drawRect(c, left, y, right, y + edgeBottom, builder.blockEdgeColor)
            y += edgeBottom
            drawRect(c, left, y, right, y + groupAfter(position), builder.groupDividerColor)
        }
    }

    private fun drawRect(c: Canvas, left: Int, top: Int, right: Int, bottom: Int, color: Int) {
        // Empty or fully transparent strips are skipped. The shared paint's color is reset on
        // every call because consecutive strips use different colors.
        if (right <= left || bottom <= top || Color.alpha(color) == 0) return
        mPaint.color = color
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
    }
}
