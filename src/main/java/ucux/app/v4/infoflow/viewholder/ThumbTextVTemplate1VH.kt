/*
 * Binds a template view model holding a list of thumbnail-and-title entries into a card whose
 * nested RecyclerView shows them in a vertical list. bindData passes the data to BaseTitleVH
 * first. When the item list differs from the one last shown, it pushes the image ratio and the new
 * list into the adapter. The adapter creates InnerVH rows and hands each row its entry plus the
 * ratio, and a row runs its entry's action when tapped. The nested list takes its row holders from
 * the viewPool passed in, so several cards can share them.
 */
package ucux.app.v4.infoflow.viewholder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.android.widget.DimensionRatioImageView
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.contentEquals

import ucux.app.R
import ucux.app.v4.infoflow.SUB_VIEW_TYPE_THUMB_TEXT_V_TEMPLATE1
import ucux.app.v4.infoflow.infoFlowDividerColor
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem1VM
import ucux.app.v4.infoflow.viewmodel.ThumbTextVTemplate1VM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class ThumbTextVTemplate1VH(itemView: View, inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : BaseTitleVH(itemView) {

    private val recycler: RecyclerView
    /**
     * The list last handed to the adapter, compared on each bind so a rebind with equal content
     * skips resetting the ratio and items; null until the first matching bind.
     */
    private var mCacheItems: List<InfoFlowVItem1VM>? = null
    private val mAdapter: DimensionRatioAdapter<InfoFlowVItem1VM, InnerVH> = object : DimensionRatioAdapter<InfoFlowVItem1VM, InnerVH>(itemView.context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
            val v = inflater.inflate(R.layout.info_flow_item_thumb_text_v_template_1_item, parent, false)
            return InnerVH(v)
        }

        override fun onBindViewHolder(holder: InnerVH, position: Int) {
            // getItem is asserted non-null, so the position must lie within the list last given to
            // replaceAll.
            holder.bindData(getItem(position)!!, mRatioWidth, mRatioHeight)
        }

        // Every row has this one fixed type, and because the pool is shared, it keeps these rows
        // apart from holders built for other inner lists.
        override fun getItemViewType(position: Int): Int {
            return SUB_VIEW_TYPE_THUMB_TEXT_V_TEMPLATE1
        }
    }

    init {
        recycler = itemView.findViewById<RecyclerView>(R.id.info_flow_item_inner_recycler)
        // Holders come from the caller's pool instead of a separate pool for each card.
        recycler.setRecycledViewPool(viewPool)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(ItemDecorationLinearColor(1, infoFlowDividerColor, 1, false, false))
        recycler.adapter = mAdapter
    }

    constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool) : this(inflater.inflate(R.layout.info_flow_item_thumb_text_v_template_1, group, false), inflater, viewPool)

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        // Data of any other type gets only the base class binding and leaves the inner list as it
        // was.
        if (data is ThumbTextVTemplate1VM) {
            if (!contentEquals(data.vmItems, mCacheItems)) {
                mCacheItems = data.vmItems
                mAdapter.setDimensionRation(data.vmRatioWidth, data.vmRatioHeight)
                mAdapter.replaceAll(mCacheItems)
            }
        }
    }

    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var mData: InfoFlowVItem1VM? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bindData(data: InfoFlowVItem1VM, ratioWidth: Int, ratioHeight: Int) {
            mData = data
            val imgView = itemView.findViewById<DimensionRatioImageView>(R.id.image)
            // Applies the ratio stored in the adapter, so every row in the card uses the same
            // image proportions.
            imgView.setDimensionRatio(ratioWidth, ratioHeight)
            imgView.loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)
            itemView.findViewById<TextView>(R.id.title).text = data.vmTitle
            val arrow = itemView.findViewById<ImageView>(R.id.arrow)
            // The arrow shows only when the entry has a non-empty action; GONE also frees its
            // space.
            if (data.vmAction.isNullOrEmpty()) {
                arrow.visibility = View.GONE
            } else {
                arrow.visibility = View.VISIBLE
            }
        }

        override fun onClick(v: View) {
            // Before the first bind mData is null and a tap does nothing; an exception from the
            // action is shown through alertException instead of leaving the click handler.
            try {
                mData?.execVmAction(v.context)
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(v.context, e)
            }

        }
    }
}
