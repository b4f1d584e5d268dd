/*
 * Adapter for a two-column strip of recently studied courses. Every holder it creates gets the
 * same size, worked out once from the screen width. Each row is then bound to one CourseRate2.
 */
package ucux.mdl.ygxy.mine.study

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.R
import ucux.core.app.screenWidth
import ucux.mdl.ygxy.mine.UserCenter
import ucux.mdl.ygxy.model.CourseRate2

class RecentlyStudyUserCenterAdapter : QuickRecycleAdapter<CourseRate2, RecentlyStudyUserCenterVH> {

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, datas: List<CourseRate2>) : super(ctx, datas)

    /**
     * Four paddings serve two columns. For example, a 1080 screen and padding 20 give (1080 - 80)
     * / 2 = 500.
     */
    private val itemWidth: Int = (screenWidth - UserCenter.recentlyStudyItemPadding * 4) / 2
    /**
     * A 2:1 tile, so 500 wide gives 250 high.
     */
    private val itemHeight: Int = itemWidth / 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentlyStudyUserCenterVH {
        return (mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.ygxy_user_center_recently_study_item, parent, false)
                .let { RecentlyStudyUserCenterVH(it) }
                .apply { setLayoutParams(itemWidth, itemHeight) }
    }

    override fun onBindViewHolder(holder: RecentlyStudyUserCenterVH, position: Int) {
        holder.bindValue(getItem(position))
    }
}
