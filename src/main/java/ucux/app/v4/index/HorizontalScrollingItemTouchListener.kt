/*
 * Acts only on ACTION_DOWN. It finds the child under the finger, maps it to an adapter position
 * and asks the subclass; on true it asks the list's parent chain not to intercept this gesture. It
 * never claims events and ignores every other action.
 */
package ucux.app.v4.index

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent

/**
 * For lists inside a horizontally paging parent: when a touch starts on an item that scrolls
 * horizontally itself (e.g. an embedded web page), the parents of the list are asked not to take
 * the gesture, so the item gets the horizontal drag instead of the parent pager.
 */
abstract class HorizontalScrollingItemTouchListener : RecyclerView.OnItemTouchListener {

    /**
     * @return true when the item at this adapter position handles horizontal drags itself
     */
    abstract fun requestDisallowInterceptTouchEvent(position: Int): Boolean

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            // Null when the finger lands on a gap or on padding; nothing is requested then.
            val child = rv.findChildViewUnder(e.x, e.y)
            if (child != null) {
                val position = rv.getChildAdapterPosition(child)
                // NO_POSITION covers a child that is being removed or is not yet bound; such
                // touches are left to the parents.
                if (position != RecyclerView.NO_POSITION && requestDisallowInterceptTouchEvent(position)) {
                    // Android resets this flag at the next ACTION_DOWN, so it lasts for one
                    // gesture only.
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // The list itself never takes the touch here; it only keeps the parents from taking it.
        return false
    }

    /**
     * Stays empty because onInterceptTouchEvent always returns false, and RecyclerView only sends
     * touch events to a listener that intercepted.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
