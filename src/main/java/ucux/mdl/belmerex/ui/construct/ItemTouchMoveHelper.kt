/*
 * An ItemTouchHelper callback that passes each drag step to ItemTouchMoveCallBack. Items in a grid
 * can be dragged in all four directions and items in other layouts only up and down. Each accepted
 * move updates the data first and then tells the adapter, and clearView reports the end of the
 * drag.
 */
package ucux.mdl.belmerex.ui.construct

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Long-press drag to reorder the items of a list or grid; swiping is off. Each step of the drag
 * moves the item in the adapter's data and on screen; when the drag ends the adapter refreshes
 * its indexes.
 */
class ItemTouchMoveHelper(private val callBack: ItemTouchMoveCallBack) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // A holder that is being removed or is not yet laid out has no adapter position; returning
        // false refuses the move instead of passing -1 to the data.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        callBack.onItemMove(from, to)
        // The data is moved first, so rebinding after notifyItemMoved reads the new order.
        recyclerView.adapter?.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // clearView also runs after a long press that moved nothing, so onItemIndexChanged can
        // fire when the order did not change.
        callBack.onItemIndexChanged()
    }
}
