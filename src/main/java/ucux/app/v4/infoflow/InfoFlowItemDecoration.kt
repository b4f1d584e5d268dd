/*
 * Asks the adapter through ExamineItemDecoration about each item, reserves a bottom gap for the
 * items that answer yes, and paints the line in that gap. The line is inset by
 * info_flow_horizontal_padding on both sides, on top of the list padding. Colour, height and inset
 * are read from the list's resources on first use.
 */
package ucux.app.v4.infoflow

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

import ucux.app.R

/**
 * Draws a thin divider under the items the adapter asks for (ExamineItemDecoration), inset by the
 * info flow's horizontal padding; other items get no divider.
 */
class InfoFlowItemDecoration(private val examine: ExamineItemDecoration) : RecyclerView.ItemDecoration() {

    interface ExamineItemDecoration {
        /**
         * Whether the item at this adapter position ends with a divider.
         */
        fun isDrawDividerEnding(position: Int): Boolean
    }

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * -1 means not loaded yet; ensurePaint fills all three values once, because no context is
     * available at construction.
     */
    private var mDividerHeight = -1
    private var mInset = 0

    private fun ensurePaint(parent: RecyclerView) {
        if (mDividerHeight >= 0) return
        val ctx = parent.context
        mPaint.color = ContextCompat.getColor(ctx, R.color.divider_gray)
        // 0.5dp rounded, at least 1 px: density 3 gives 1.5 + 0.5 = 2, so 2 px; density 1 gives 1
        // px.
        mDividerHeight = Math.max(1, (0.5f * ctx.resources.displayMetrics.density + 0.5f).toInt())
        mInset = ctx.resources.getDimensionPixelSize(R.dimen.info_flow_horizontal_padding)
    }

    private fun isDrawDivider(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Unbound children (NO_POSITION) are never passed to examine and get no divider.
        return position != RecyclerView.NO_POSITION && examine.isDrawDividerEnding(position)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Both callbacks call ensurePaint because either one may run first.
        ensurePaint(parent)
        outRect.set(0, 0, 0, if (isDrawDivider(parent, view)) mDividerHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        ensurePaint(parent)
        val left = parent.paddingLeft + mInset
        // For example, a width of 1080 with no padding and an inset of 48 draws the line from 48
        // to 1032.
        val right = parent.width - parent.paddingRight - mInset
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!isDrawDivider(parent, child)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + mDividerHeight).toFloat(), mPaint)
        }
    }
}
