/*
 * Draws a vertical timeline down the left edge of the list, centred at x = radius. Rows that the
 * checker marks for a circle get a filled dot at their vertical centre, with line segments above
 * and below it that stop short of the dot. All other rows get one line from top to bottom, so the
 * segments join into a continuous line.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.RecyclerView

class CourseStudyCatelogItemDecoration(ctx: Context, val check: ItemTypeChecker) : RecyclerView.ItemDecoration() {

    /**
     * This is 5dp in pixels, for example 10px at density 2. It serves both as the dot radius and
     * as the line's x position, so the dot touches the left edge.
     */
    private val radius = (5 * ctx.resources.displayMetrics.density)
    private val circlePaint = Paint().apply {
        isAntiAlias =  true
        color = Color.parseColor("#666666")
    }
    private val linePaint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#999999")
        strokeWidth = 1f
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val childCount = parent.childCount
        for (index in 0..childCount - 1) {
            val childView = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(childView)
            if (check.isDrawCircle(position)) {
                // Vertical centre of the row in canvas coordinates; the dot is drawn centred
                // there.
                val unitFloor = childView.height / 2.0f + childView.top
                // Adapter position 0 gets no line above its dot, so the timeline starts at the
                // first dot.
                if (position != 0)
                    c.drawLine(radius, childView.top.toFloat(), radius, unitFloor - radius, linePaint)
                if (position != childCount - 1)
                    // This segment runs from just below the dot to the row's bottom edge.
                    c.drawLine(radius, unitFloor + radius, radius, childView.top + childView.height.toFloat(), linePaint)
                c.drawCircle(radius, unitFloor, radius, circlePaint)
            } else {
                c.drawLine(radius, childView.top.toFloat(), radius, (childView.top + childView.height).toFloat(), linePaint)
            }
        }
    }

    interface ItemTypeChecker {
        fun isDrawCircle(position: Int): Boolean
    }


}
