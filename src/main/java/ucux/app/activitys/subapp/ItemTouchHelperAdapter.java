/*
 * Contract through which a drag-and-drop touch helper asks a RecyclerView adapter about moves,
 * swipes, drop targets and per-position movement flags.
 */
package ucux.app.activitys.subapp;

import android.support.v7.widget.RecyclerView;

/**
 * Item目标交互接口
 */
public interface ItemTouchHelperAdapter {

    /**
     * 当某个Item被滑动删除的时候
     */
    void onItemDismiss(RecyclerView.ViewHolder viewHolder, int direction);

    /**
     * 当两个Item位置互换的时候被回调
     */
    boolean onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder);

    /**
     * Returns whether the dragged row may land on the target's position.
     */
    boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target);

    int getMovementFlags(int position);

}
