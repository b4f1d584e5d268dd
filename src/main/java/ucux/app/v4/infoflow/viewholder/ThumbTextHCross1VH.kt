/*
 * Shows a titled block that contains a vertical list of rows, each with a cover image, a title, a
 * description and a count. Each row is bound from one InfoFlowHItem1VM. The inner RecyclerView is
 * wired up once when the holder is created: it gets the shared RecycledViewPool, a vertical linear
 * layout, a transparent spacing decoration and this holder's adapter. bindData passes the title on
 * to BaseTitleVH and replaces the rows only when a ThumbTextH1VM brings a list with different
 * content. A tap on a row runs that item's action.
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
import ucux.app.v4.infoflow.SUB_VIEW_TYPE_THUMB_TEXT_HCROSS1
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowHItem1VM
import ucux.app.v4.infoflow.viewmodel.ThumbTextH1VM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class ThumbTextHCross1VH(itemView: View, val inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : BaseTitleVH(itemView) {

    constructor(inflater : LayoutInflater,group : ViewGroup?, viewPool: RecyclerView.RecycledViewPool)
            : this(inflater.inflate(R.layout.info_flow_item_recycler_with_title, group, false), inflater, viewPool)

    /**
     * Holds the list that was last given to the adapter; bindData compares against it to skip
     * reloads when the content is unchanged.
     */
    private var mCacheItems : List<InfoFlowHItem1VM>? = null
    private val mAdapter : QuickRecycleAdapter<InfoFlowHItem1VM, ThumbTextHCross1VH.InnerVH>

    /**
     * This property is declared above the init block, so it is already assigned by the time init
     * configures it.
     */
    val recycler : RecyclerView = (itemView.findViewById(R.id.info_flow_item_inner_recycler) as RecyclerView)

    init {
        mAdapter = object : QuickRecycleAdapter<InfoFlowHItem1VM, InnerVH>(itemView.context){
            override fun getItemViewType(position: Int): Int {
                // The shared pool stores recycled holders by view type, so this constant keeps
                // these rows apart from holders created by other adapters that use the same pool.
                return SUB_VIEW_TYPE_THUMB_TEXT_HCROSS1
            }

            override fun onBindViewHolder(holder: InnerVH, position: Int) {
                holder.bindData(getItem(position))
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH
                    = InnerVH(inflater.inflate(R.layout.info_flow_item_thumb_text_hcross1_item, parent, false))
        }
        recycler.apply {
            setRecycledViewPool(viewPool)
            // With no orientation given, the layout manager lays the rows out vertically.
            layoutManager = LinearLayoutManager(context)
            val itemPadding = context.dimen(R.dimen.info_flow_item_vertical_list_item_horizontal_margin)
            // Each gap is a transparent spacing of the item margin dimension, so it shows the
            // background behind it rather than a drawn line.
            addItemDecoration(ItemDecorationLinearColor(itemPadding, Color.TRANSPARENT, LinearLayoutManager.VERTICAL, false, false))
            adapter = mAdapter
        }
    }

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        if (data is ThumbTextH1VM){
            // The cache is updated before the adapter, so the next bind compares against this
            // exact list.
            if (!data.vmItems.contentEquals(mCacheItems)){
                mCacheItems = data.vmItems
                mAdapter.replaceAll(mCacheItems)
            }
        }
    }

    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var mData : InfoFlowHItem1VM? = null

        init {
            // The whole row responds to taps, and the listener is registered once for each holder
            // instead of on every bind.
            itemView.setOnClickListener(this)
        }

        fun bindData(data : InfoFlowHItem1VM){
            mData = data
            with(itemView){
                (findViewById(R.id.coverImage) as ImageView).loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)
                (findViewById(R.id.titleText) as TextView).text = data.vmTitle
                (findViewById(R.id.descText) as TextView).text = data.vmSubTitle
                (findViewById(R.id.countText) as TextView).text = data.vmTextBottomDesc
            }
        }

        override fun onClick(v: View) {
            try {
                // A tap before the first bind finds mData null and does nothing. Exceptions are
                // shown through alertException.
                v.apply { mData?.execVmAction(context) }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(v.context, e)
            }
        }
    }
}
