/*
 * ItemTouchMoveHelper calls onItemMove at each drag step with adapter positions, then
 * onItemIndexChanged once when the drag ends.
 */
package ucux.mdl.belmerex.ui.construct

/**
 * What a drag-sortable adapter does when an item is dragged: move it in the data, and refresh
 * the indexes once the drag ends.
 */
interface ItemTouchMoveCallBack {

    fun onItemMove(oldPosition: Int, newPosition: Int)

    fun onItemIndexChanged()
}
