/*
 * Reserves mHeight pixels below each item in getItemOffsets and paints a rectangle into that gap
 * in onDraw, across the list width inside its padding. Both use hasDivider, so the reserved space
 * and the line always agree. With hideLastDivider, the last adapter item gets neither.
 */
package ucux.app.v4.index

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A line of the given colour and height (dp) under every item of a vertical list.
 */
class SimpleDivider(context: Context?, @ColorRes colorRes: Int, heightDp: Float) : RecyclerView.ItemDecoration() {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mHeight: Int
    private var mHideLastDivider = false

    init {
        // Without a context the density is 1 and the paint keeps its default colour.
        val density = context?.resources?.displayMetrics?.density ?: 1f
        // A height under one pixel still draws one pixel, e.g. 0.5dp on a 1x screen.
        mHeight = Math.max(1, (heightDp * density + 0.5f).toInt())
        if (context != null) {
            mPaint.color = ContextCompat.getColor(context, colorRes)
        }
        mPaint.style = Paint.Style.FILL
    }

    /**
     * No line under the last item.
     */
    fun hideLastDivider(): SimpleDivider {
        // Returns this, so it can be chained onto the constructor.
        mHideLastDivider = true
        return this
    }

    private fun hasDivider(parent: RecyclerView, view: View): Boolean {
        if (!mHideLastDivider) return true
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get a divider and 4 does not; an unbound child also gets
        // none.
        return position != RecyclerView.NO_POSITION && position < count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(parent, view)) mHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Includes the bottom margin and translationY so the line follows items while they
            // animate.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + mHeight).toFloat(), mPaint)
        }
    }
}
