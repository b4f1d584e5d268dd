/*
 * Shows a horizontally scrolling strip of thumbnail images under the title that BaseTitleVH
 * handles. The constructor computes one fixed item size from the screen width and a padding
 * dimension. It then builds an adapter whose InnerVH holders are all created at that size, and
 * attaches that adapter to the inner RecyclerView along with the RecycledViewPool supplied by the
 * caller. bindData hands the item list to the adapter only when its content has changed, and
 * tapping an image runs that item's action.
 */
package ucux.app.v4.infoflow.viewholder

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.dimen
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.contentEquals

import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowItemVM
import ucux.app.v4.infoflow.viewmodel.ThumbSlideVM
import ucux.core.app.CoreApp
import ucux.core.app.screenWidth
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.common.widget.toScale16To9ByWidth
import ucux.mdl.ygxy.Ygxy

class ThumbSlideVH : BaseTitleVH {

    val inflater: LayoutInflater
    private val mAdapter : QuickRecycleAdapter<InfoFlowItemVM, InnerVH>

    /**
     * Holds the list that was last passed to the adapter; bindData compares against it so an
     * unchanged list is not reloaded.
     */
    private var datas : List<InfoFlowItemVM>? = null
    private val itemWidth : Int
    private val itemHeight : Int

    constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool) :
            this(inflater.inflate(R.layout.info_flow_item_thumb_slide, group, false), inflater, viewPool){

    }

    constructor(itemView: View, inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : super(itemView) {
        this.inflater = inflater
        val featureItemPadding = CoreApp.instance().dimen(R.dimen.info_flow_horizontal_padding)
        // two items across the screen width, leaving room for the paddings
        itemWidth = ((screenWidth - featureItemPadding * 4.5) / 2f).toInt()
        // The height comes only from itemWidth, so every thumbnail has the same shape whatever the
        // image source is.
        itemHeight = itemWidth.toScale16To9ByWidth()
        mAdapter = object : QuickRecycleAdapter<InfoFlowItemVM, InnerVH>(itemView.context) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
                return InnerVH(inflater.inflate(R.layout.info_flow_item_thumb_slide_item, parent, false), itemWidth, itemHeight)
            }

            override fun onBindViewHolder(holder: InnerVH, position: Int) {
                holder.bindData(getItem(position))
            }

            override fun getItemViewType(position: Int): Int {
                // Every thumbnail uses this one view type. Because the RecyclerView shares
                // viewPool, the pool hands out recycled holders by type, so this number must stay
                // distinct from the types of other adapters that use the same pool.
                return 1004
            }
        }
        with(itemView.findViewById(R.id.recycler) as RecyclerView) {
            setRecycledViewPool(viewPool)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(ItemDecorationLinearColor(featureItemPadding, Color.WHITE, LinearLayoutManager.HORIZONTAL, true))
            adapter = mAdapter
        }
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        // Data of any other type updates only the title and leaves the strip as it was.
        if (data is ThumbSlideVM){
            if (!data.vmItems.contentEquals(datas)){
                this.mAdapter.replaceAll(data.vmItems)
                datas = data.vmItems
            }
        }
    }

    private class InnerVH(itemVIew : View, itemWidth : Int, itemHeight : Int)
        :RecyclerView.ViewHolder(itemVIew), View.OnClickListener{
        private var mData : InfoFlowItemVM? = null

        init {
            (itemVIew.apply {
                // A row inflated without a parent can have null layoutParams, so it gets fresh
                // params of the computed size.
                layoutParams = layoutParams?.apply {
                    width = itemWidth
                    height = itemHeight
                } ?: ViewGroup.LayoutParams(itemWidth, itemHeight)
            }.findViewById(R.id.imageView) as ImageView).apply {
                // The image is sized as well, so it fills the fixed cell whatever the layout XML
                // sets.
                layoutParams = layoutParams.apply {
                    height = itemHeight
                    width = itemWidth
                }
                // Only the image listens for taps, not the whole row.
                setOnClickListener(this@InnerVH)
            }
        }

        fun bindData(data : InfoFlowItemVM){
            mData = data
            (itemView.findViewById(R.id.imageView) as ImageView).loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)
        }

        override fun onClick(v: View) {
            try {
                // Before the first bindData, mData is null and a tap does nothing. Any exception
                // from the action is shown to the user instead of crashing.
                mData?.execVmAction(v.context)
            }catch (e : Exception){
                CoreApp.instance().funcDelegate.alertException(v.context, e)
            }
        }
    }
}
