/*
 * Base holder for rows whose content is a two-column grid nested inside the item, with the grid's
 * item views drawn from a recycled view pool shared with other rows.
 */
package ucux.app.v4.infoflow.viewholder

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import halo.common.android.widget.ItemDecorationGrid
import ucux.app.R
import ucux.app.v4.infoflow.infoFlowHorizontalPadding
import ucux.app.v4.infoflow.infoFlowItemMarin

abstract class Cross2BaseVH : BaseTitleVH {

    val inflater: LayoutInflater
    val itemImageWidth: Int
    val recycler: RecyclerView

    constructor(itemView: View, inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool)
            : super(itemView) {

        this.inflater = inflater
        // Width of one grid cell: the screen width minus padding on both sides and one gap between
        // the columns, halved. For example, (1080 - 2 * 30 - 20) / 2 = 500.
        this.itemImageWidth = ((ucux.core.app.screenWidth -
                infoFlowHorizontalPadding * 2 -
                infoFlowItemMarin) / 2.0).toInt()

        recycler = itemView.findViewById(R.id.info_flow_item_inner_recycler)
        recycler.run {
            // Sharing the pool lets inner item views be reused across rows. No adapter is set
            // here.
            setRecycledViewPool(viewPool)
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(
                    ItemDecorationGrid.Builder()
                            .setDrawLREdge(false)
                            .setDrawTBEdge(false)
                            .setIncludeLREdge(false)
                            .setIncludeTBEdge(false)
                            .setDividerColor(Color.TRANSPARENT)
                            .setSpanCount(2)
                            .setSpaceSize(infoFlowItemMarin)
                            .build())
        }
    }
}
