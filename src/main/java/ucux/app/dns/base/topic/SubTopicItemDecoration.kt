/*
 * Reserves space under each child in getItemOffsets and paints that same space in onDraw, so the
 * two methods must agree on heights: groupMargin pixels for the child whose adapter position
 * equals specialPosition, one pixel for all others. The colour and margin are read from resources
 * once, at construction, and reused on every draw.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.View

import halo.common.util.orDefault

import ucux.app.R

/**
 * Draws a thin divider below every item and a wider group gap below the item at [specialPosition].
 */
class SubTopicItemDecoration(ctx: Context,val specialPosition:Int=0) : RecyclerView.ItemDecoration() {
    val color: Int
    val dividerDrawable: ColorDrawable
    val groupMargin:Int

    init {
        color = ctx.resources.getColor(R.color.divider_gray)
        dividerDrawable = ColorDrawable(color)
        groupMargin = ctx.resources.getDimensionPixelSize(R.dimen.margin_view)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The band starts just below the child's bottom margin, so it fills the offset that
            // getItemOffsets added under that child.
            val top = child.bottom + params.bottomMargin

            // This compares adapter positions rather than the child index i, so the wide band
            // stays with its item while scrolling; with specialPosition 0 and the first visible
            // child at position 3, every visible band is one pixel high.
            if (parent.getChildAdapterPosition(child) == specialPosition) {
                val bottom = top + groupMargin
                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.draw(c)
            }else{
                val bottom = top + 1
                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.draw(c)
            }

            if(i==childCount-1){
                break
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The -1 fallback never equals a non-negative specialPosition, so such a view gets the
        // one-pixel offset.
        val pos = parent.getChildAdapterPosition(view).orDefault(-1)
        outRect.left = 0
        outRect.right = 0
        outRect.top = 0
        outRect.bottom = 0
        if(pos==specialPosition){
            outRect.bottom = groupMargin
        }else{
            outRect.bottom = 1
        }
    }
}
