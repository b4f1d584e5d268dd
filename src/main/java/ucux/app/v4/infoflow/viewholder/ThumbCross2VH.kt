/*
 * Shows a titled horizontal row of cover images, each cropped to a shared width-to-height ratio
 * and running its item's action on tap. The inherited recycler gets an anonymous
 * DimensionRatioAdapter whose holders are image views built in code rather than inflated. bindData
 * caches the last item list. Only when that list changes does it push the new ratio and items to
 * the adapter, which passes the ratio to every InnerVH on bind.
 */
package ucux.app.v4.infoflow.viewholder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import halo.common.android.widget.DimensionRatioImageView
import halo.common.util.contentEquals

import ucux.app.R
import ucux.app.v4.infoflow.SUB_VIEW_TYPE_THUMB_CROSS2
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowItemVM
import ucux.app.v4.infoflow.viewmodel.ThumbCross2VM
import ucux.core.app.CoreApp
import ucux.mdl.ygxy.Ygxy

/**
 *  两份横向的封面图片视图控件
 */
class ThumbCross2VH(itemView: View,
                    inflater: LayoutInflater,
                    viewPool: RecyclerView.RecycledViewPool)
    : Cross2BaseVH(itemView, inflater, viewPool) {

    /**
     * Last items given to the adapter, compared with contentEquals to skip reloading identical
     * content.
     */
    private var mCacheItems: List<InfoFlowItemVM>? = null

    /**
     * Declared before the init block because Kotlin runs property initializers and init blocks in
     * order, and init reads mAdapter.
     */
    private val mAdapter = object : DimensionRatioAdapter<InfoFlowItemVM, InnerVH>(itemView.context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                ThumbCross2VH.InnerVH {
            // Each cell takes itemImageWidth as its width, with its height left to WRAP_CONTENT
            // and the view's MODE_WIDTH setting.
            val view = createItemImageView()
            return InnerVH(view)
        }

        override fun onBindViewHolder(holder: ThumbCross2VH.InnerVH, position: Int) {
            holder.bindData(getItem(position), mRatioWidth, mRatioHeight)
        }

        // A fixed type, which is the key these cells use in the shared recycled view pool.
        override fun getItemViewType(position: Int): Int = SUB_VIEW_TYPE_THUMB_CROSS2
    }

    init {
        recycler.adapter = mAdapter
    }

    public constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool)
    : this(inflater.inflate(R.layout.info_flow_item_recycler_with_title, group, false), inflater, viewPool) {

    }

    private fun createItemImageView(): DimensionRatioImageView {
        val view = DimensionRatioImageView(itemView.context)
        view.layoutParams = ViewGroup.LayoutParams(itemImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.setMode(DimensionRatioImageView.MODE_WIDTH)
        return view
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)

        (data as? ThumbCross2VM)?.let {
            if (!contentEquals(it.vmItems, mCacheItems)) {
                mCacheItems = it.vmItems
                // The ratio is set before replaceAll, so holders bound after the replacement read
                // the new values.
                mAdapter.setDimensionRation(it.vmRatioWidth, it.vmRatioHeight)
                mAdapter.replaceAll(mCacheItems)
            }
        }
    }

    /**
     * 单项视图
     */
    private class InnerVH(val view: DimensionRatioImageView) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private var mData: InfoFlowItemVM? = null

        init {
            view.setOnClickListener(this)
        }

        fun bindData(data: InfoFlowItemVM, ratioWith: Int, ratioHeight: Int) {
            mData = data
            // Reapplied on each bind because a holder taken from the pool may have been sized for
            // another ratio.
            view.setDimensionRatio(ratioWith, ratioHeight)
            Ygxy.loadCropAndRounding(view, data.vmThumb)
        }

        override fun onClick(v: View) {
            val ctx = v.context
            try {
                // Exceptions from the item's action are reported through the alert delegate rather
                // than thrown from the click.
                mData?.execVmAction(v.context)
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(ctx, e)
            }
        }
    }
}
