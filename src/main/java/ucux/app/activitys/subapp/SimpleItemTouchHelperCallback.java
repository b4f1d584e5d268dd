/*
 * Forwards each ItemTouchHelper decision and event for a RecyclerView to an
 * ItemTouchHelperAdapter, holding no state besides that adapter.
 */
package ucux.app.activitys.subapp;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Passes the drag and swipe events of ItemTouchHelper on to the adapter, which decides the
 * movement flags, the drop targets and what a move or dismiss does.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // getAdapterPosition gives NO_POSITION (-1) while the item is being removed or a data
        // change awaits layout, and that value reaches the adapter as is.
        return mAdapter.getMovementFlags(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return mAdapter.canDropOver(current, target);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // True tells ItemTouchHelper the item now sits at the target's position.
        return mAdapter.onItemMove(viewHolder, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder, direction);
    }
}
