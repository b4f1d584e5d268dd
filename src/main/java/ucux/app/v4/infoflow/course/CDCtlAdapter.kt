/*
 * Turns a flat list of CourseCatalogueData into unit and chapter rows. getItemViewType returns
 * each item's type, onCreateViewHolderImpl picks the holder class from that type, and
 * onBindViewHolder passes the item to that holder's bindData.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter2

class CDCtlAdapter : QuickRecycleAdapter2<CourseCatalogueData, CDCtlVH>{

    constructor(ctx: Context, datas: List<CourseCatalogueData>) : super(ctx, datas)
    constructor(ctx: Context) : super(ctx)

    override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): CDCtlVH {
        // Any other type value, including an unknown one, falls through to a unit row.
        return if (viewType == COURSE_DETAIL_CTL_CHAPTER)
        /*当 viewType 为 COURSE_DETAIL_CTL_CHAPTER 时，就是一个二级和小节项*/
            CDCtlChapterVH(mCtx, parent)
        else
            CDCtlUnitVH(mCtx, parent)
    }

    override fun onBindViewHolder(holder: CDCtlVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }
}
