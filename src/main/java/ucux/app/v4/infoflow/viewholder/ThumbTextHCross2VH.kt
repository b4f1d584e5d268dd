/*
 * Shows a titled block that contains a vertical list of rows, each with a cover image and two
 * bottom captions, one on the left and one on the right. The rows come from InfoFlowHItem2VM
 * items. Setup follows the same pattern as the other inner-list holders: the shared pool, a
 * vertical LinearLayoutManager, a transparent spacing decoration and a private adapter. The
 * adapter's contents are replaced only when a ThumbTextH2VM brings a list whose content differs
 * from the cached one. Tapping a row runs the action of the item bound to it.
 */
package ucux.app.v4.infoflow.viewholder

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.dimen
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.contentEquals

import ucux.app.R
import ucux.app.v4.infoflow.SUB_VIEW_TYPE_THUMB_TEXT_HCROSS2
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowHItem2VM
import ucux.app.v4.infoflow.viewmodel.ThumbTextH2VM
import ucux.core.app.CoreApp
import ucux.mdl.ygxy.Ygxy

class ThumbTextHCross2VH(itemView: View, val inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : BaseTitleVH(itemView) {

    constructor(inflater: LayoutInflater, group : ViewGroup?, viewPool: RecyclerView.RecycledViewPool)
    : this(inflater.inflate(R.layout.info_flow_item_recycler_with_title, group, false), inflater, viewPool)

    /**
     * Holds the last list given to the adapter; binding an equal list again does not reload the
     * rows.
     */
    private var mCacheItems : List<InfoFlowHItem2VM>? = null
    private val mAdapter : QuickRecycleAdapter<InfoFlowHItem2VM, ThumbTextHCross2VH.InnerVH>

    /**
     * This property is assigned before init runs because it is declared above the init block.
     */
    val recycler : RecyclerView = (itemView.findViewById(R.id.info_flow_item_inner_recycler) as RecyclerView)

    init {
        mAdapter = object : QuickRecycleAdapter<InfoFlowHItem2VM, InnerVH>(itemView.context){
            override fun getItemViewType(position: Int): Int {
                // This view type separates these rows, inside the shared pool, from holders
                // created by other adapters that use it.
                return SUB_VIEW_TYPE_THUMB_TEXT_HCROSS2
            }

            override fun onBindViewHolder(holder: InnerVH, position: Int) {
                holder.bindData(getItem(position))
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH
                    = InnerVH(inflater.inflate(R.layout.info_flow_item_thumb_text_hcross2_item, parent, false))
        }
        recycler.apply {
            setRecycledViewPool(viewPool)
            layoutManager = LinearLayoutManager(context)
            val itemPadding = context.dimen(R.dimen.info_flow_item_vertical_list_item_horizontal_margin)
            // Transparent gaps of the item margin dimension separate the rows, without drawing a
            // divider.
            addItemDecoration(ItemDecorationLinearColor(itemPadding, Color.TRANSPARENT, LinearLayoutManager.VERTICAL, false, false))
            adapter = mAdapter
        }
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        if (data is ThumbTextH2VM){
            // Updating the cache before calling replaceAll keeps the next comparison aligned with
            // what the adapter currently shows.
            if (!data.vmItems.contentEquals(mCacheItems)){
                mCacheItems = data.vmItems
                mAdapter.replaceAll(mCacheItems)
            }
        }
    }

    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var mData : InfoFlowHItem2VM? = null

        init {
            // The listener is attached once when the holder is created; bindData only swaps mData.
            itemView.setOnClickListener(this)
        }

        fun bindData(data : InfoFlowHItem2VM){
            mData = data
            with(itemView){

                // The cover is loaded through Ygxy.loadCropAndRounding, not through the
                // loadImageUrl call that the sibling holders use.
                Ygxy.loadCropAndRounding(findViewById(R.id.coverImage) as ImageView, data.vmThumb)
                (findViewById(R.id.titleText) as TextView).text = data.vmTitle
                (findViewById(R.id.leftText) as TextView).text = data.vmTextBottomDesc1
                (findViewById(R.id.rightText) as TextView).text = data.vmTextBottomDesc2
            }
        }

        override fun onClick(v: View) {
            try {
                // A tap that arrives before any bind does nothing because mData is null. Failures
                // are reported through alertException instead of being thrown.
                v.apply { mData?.execVmAction(context) }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(v.context, e)
            }
        }
    }
}
