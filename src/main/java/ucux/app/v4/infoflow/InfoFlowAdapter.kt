/*
 * Turns a list of template view models into RecyclerView rows. Each item's own viewType picks the
 * holder that onCreateViewHolder builds, and binding passes the whole item to that holder's
 * bindData. Each adapter creates one RecycledViewPool and passes it to the holders that take one,
 * so they can reuse recycled views across rows. The adapter also answers the item decoration's
 * question of whether a row draws a divider at its end, using the item's own flag or the view
 * types of that row and the next.
 */
package ucux.app.v4.infoflow

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.v4.infoflow.template.TemplateTypeEnum
import ucux.app.v4.infoflow.viewholder.BaseVH
import ucux.app.v4.infoflow.viewholder.ButtonCross1VH
import ucux.app.v4.infoflow.viewholder.FullBannerVH
import ucux.app.v4.infoflow.viewholder.PaddingBannerVH
import ucux.app.v4.infoflow.viewholder.SplitVH
import ucux.app.v4.infoflow.viewholder.SubAppListTextOverVH
import ucux.app.v4.infoflow.viewholder.SubAppListVH
import ucux.app.v4.infoflow.viewholder.ThumbCross1VH
import ucux.app.v4.infoflow.viewholder.ThumbCross2VH
import ucux.app.v4.infoflow.viewholder.ThumbCrossVH
import ucux.app.v4.infoflow.viewholder.ThumbSlideVH
import ucux.app.v4.infoflow.viewholder.ThumbTextHCross1VH
import ucux.app.v4.infoflow.viewholder.ThumbTextHCross2VH
import ucux.app.v4.infoflow.viewholder.ThumbTextVTemplate1VH
import ucux.app.v4.infoflow.viewholder.ThumbTextVTemplate2VH
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.ThumbCrossVM

class InfoFlowAdapter : QuickRecycleAdapter<BaseTempleVM, BaseVH>, InfoFlowItemDecoration.ExamineItemDecoration {

    /**
     * Both are set in each constructor, after super has supplied mCtx.
     */
    private val inflater: LayoutInflater
    private val viewPool: RecyclerView.RecycledViewPool

    /**
     * Rows of these template types draw an ending divider only when the following row is also one
     * of these types.
     */
    private val drawEndingDividerViewTypes: List<Int> = listOf(
            TemplateTypeEnum.ThumbCross1,
            TemplateTypeEnum.ThumbCross2,

            TemplateTypeEnum.ThumbTextVCross1,
            TemplateTypeEnum.ThumbTextVCross2,
            TemplateTypeEnum.ThumbTextHCross1,
            TemplateTypeEnum.ThumbTextHCross2
    )

    constructor(ctx: Context) : super(ctx) {
        this.inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.viewPool = RecyclerView.RecycledViewPool()
    }

    constructor(ctx: Context, datas: List<BaseTempleVM>) : super(ctx, datas) {
        this.inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.viewPool = RecyclerView.RecycledViewPool()
    }

    /**
     * The type comes from the view model, so onCreateViewHolder receives the item's own viewType
     * value.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH {
        return when (viewType) {
            // Every holder given viewPool shares this adapter's single pool.
            TemplateTypeEnum.ThumbSlide -> {
                ThumbSlideVH(inflater, parent, viewPool)
            }
            TemplateTypeEnum.Split -> SplitVH(mCtx)

            TemplateTypeEnum.ThumbCross1 -> {
                ThumbCross1VH(inflater, parent)
            }
            TemplateTypeEnum.ThumbCross2 -> {
                ThumbCross2VH(inflater, parent, viewPool)
            }

            TemplateTypeEnum.ThumbCross -> ThumbCrossVH(inflater, parent)

            TemplateTypeEnum.SubAppListTextOver -> SubAppListTextOverVH(inflater, parent, viewPool)
            TemplateTypeEnum.SubAppList -> SubAppListVH(inflater, parent, viewPool)

            // Banner codes 50 and 51 do not collide with the template type codes above.
            SUB_VIEW_TYPE_BANNER_FULL -> FullBannerVH(inflater, parent)
            SUB_VIEW_TYPE_BANNER_WINDOW -> PaddingBannerVH(inflater, parent)

            TemplateTypeEnum.ThumbTextVCross1 -> {
                ThumbTextVTemplate1VH(inflater, parent, viewPool)
            }
            TemplateTypeEnum.ThumbTextVCross2 -> {
                ThumbTextVTemplate2VH(inflater, parent, viewPool)
            }

            TemplateTypeEnum.ThumbTextHCross1 -> {
                ThumbTextHCross1VH(inflater, parent, viewPool)
            }
            TemplateTypeEnum.ThumbTextHCross2 -> {
                ThumbTextHCross2VH(inflater, parent, viewPool)
            }

            TemplateTypeEnum.ButtonCross1 -> {
                ButtonCross1VH(inflater, parent)
            }
            else -> object : BaseVH(TextView(mCtx)) {
                override fun bindData(data: BaseTempleVM) {
                    //pass
                }
            }
        }
    }

    //根据positon判断，计算
    override fun isDrawDividerEnding(position: Int): Boolean {
        // The last row and any out-of-range position never draw an ending divider, and this check
        // also keeps position + 1 in range below.
        if (position < 0 || position >= itemCount - 1) return false
        val currentItem = getItem(position)
        // A ThumbCrossVM decides from its own flag, whatever the next row's type.
        if (currentItem is ThumbCrossVM) {
            return currentItem.vmShowEndingDivider
        }

        // For example, a ThumbCross1 row followed by a ThumbTextHCross2 row gets a divider, while
        // a ThumbCross1 row followed by a row whose type is not in the list does not.
        return (drawEndingDividerViewTypes.contains(getItemViewType(position))
                && drawEndingDividerViewTypes.contains(getItemViewType(position + 1)))
    }

    override fun onBindViewHolder(holder: BaseVH, position: Int) {
        // Each holder reads what it needs from the full view model.
        holder.bindData(getItem(position))
    }

}
