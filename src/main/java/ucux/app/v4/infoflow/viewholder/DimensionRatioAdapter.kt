/*
 * Adapter base that stores a width-to-height ratio for subclasses to size their items by.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import halo.common.android.adapter.QuickRecycleAdapter

abstract class DimensionRatioAdapter<T, VH : RecyclerView.ViewHolder> : QuickRecycleAdapter<T, VH> {
    protected var mRatioWidth: Int = 0
    protected var mRatioHeight: Int = 0

    constructor(ctx: Context, datas: List<T>) : super(ctx, datas) {}

    constructor(ctx: Context) : super(ctx) {}

    /**
     * Only stores the pair. Both values start at 0, and nothing is refreshed here.
     */
    fun setDimensionRation(ratioWidth: Int, rationHeight: Int) {
        this.mRatioWidth = ratioWidth
        this.mRatioHeight = rationHeight
    }
}
