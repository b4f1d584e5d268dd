/*
 * The RecyclerView is remembered from each intercepted event, and the event is fed to a
 * GestureDetector. A completed single tap is then mapped to the child under it, or to the list
 * when no child is there. Subclasses supply the two callbacks.
 */
package ucux.app.dns.editor

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Turns single taps on a RecyclerView into item clicks, or into a click on the list itself when
 * the tap lands outside every item. The touch is never consumed, so the items keep their own
 * handling.
 */
abstract class OnItemSelectedListener(context: Context?) : RecyclerView.OnItemTouchListener {

    private var recyclerView: RecyclerView? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // No tap can be handled before the first intercepted event has set recyclerView.
            val rv = recyclerView ?: return false
            val child = rv.findChildViewUnder(e.x, e.y)
            if (child == null) {
                onRecyclerViewClick(rv)
            } else {
                val holder = rv.getChildViewHolder(child)
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the item's change is
                // still pending, so onItemClick must cope with a negative position.
                onItemClick(holder, holder.adapterPosition)
            }
            return false
        }
    })

    abstract fun onItemClick(holder: RecyclerView.ViewHolder?, position: Int)

    abstract fun onRecyclerViewClick(rv: RecyclerView?)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        recyclerView = rv
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
