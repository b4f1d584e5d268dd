/*
 * Sets up the refresh-with-empty list fragment as a two-column grid with a white refresh area and
 * transparent, evenly spaced gaps between cells.
 */
package ucux.mdl.belmerex.ui.share

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.android.util.dimen
import halo.common.android.widget.ItemDecorationGrid
import halo.common.util.orDefault
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.belmerex.R

/**
 * SWISE GridLayoutManager 通用
 */
open class SwsBaseGridListFragment : RefreshWithEmptyFragment() {

    /**
     * The cast is optional, so a refresh layout that is not a View keeps its background.
     */
    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        (refreshLayout as? View)?.setBackgroundResource(R.color.white)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // The decoration's span count of 2 matches the GridLayoutManager so gaps line up. The
        // context must be attached here because it is asserted non-null, and the spacing falls
        // back to orDefault() without an activity.
        recyclerView.addItemDecoration(
                ItemDecorationGrid.Builder()
                        .setDividerColor(context!!.resources.getColor(android.R.color.transparent))
                        .setSpanCount(2)
                        .setSpaceSize(activity?.dimen(R.dimen.margin_view_small).orDefault())
                        .build()
        )
    }

}
