/*
 * Binds a template view model of thumbnail cards into the nested list that Cross2BaseVH provides,
 * using that base class's recycler and itemImageWidth. The init block runs after the base class's
 * init, so the recycler already exists when the adapter is created and attached. bindData lets the
 * base class bind first. Then, only when the item list has changed, it gives the adapter the image
 * ratio and the new items. Each InnerVH shows a thumbnail with an overlay layer, an optional title
 * and bottom text, a subtitle and a count line, and runs its entry's action on tap.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.common.android.widget.DimensionRatioCardView
import halo.common.util.contentEquals

import ucux.app.R
import ucux.app.v4.infoflow.SUB_VIEW_TYPE_THUMB_TEXT_VCROSS2
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.InfoFlowVItem2VM
import ucux.app.v4.infoflow.viewmodel.ThumbTextVTemplate2VM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class ThumbTextVTemplate2VH(itemView: View, inflater: LayoutInflater, viewPool: RecyclerView.RecycledViewPool) : Cross2BaseVH(itemView, inflater, viewPool) {

    /**
     * Last list handed to the adapter; an equal list on rebind leaves the adapter untouched.
     */
    private var mCacheItems: List<InfoFlowVItem2VM>? = null
    private val mAdapter: DimensionRatioAdapter<InfoFlowVItem2VM, InnerVH>

    init {
        mAdapter = object : DimensionRatioAdapter<InfoFlowVItem2VM, InnerVH>(itemView.context) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerVH {
                // Takes the inflater from the adapter's context, not the one passed to the
                // constructor.
                val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v = inflater.inflate(R.layout.info_flow_item_thumb_text_v_template_2_item, parent, false)
                val params = v.layoutParams ?: ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Every card is given the same width, taken from the base class.
                params.width = itemImageWidth
                return InnerVH(v)
            }

            override fun onBindViewHolder(holder: InnerVH, position: Int) {
                // getItem is asserted non-null, so the position must lie within the list last
                // given to replaceAll.
                holder.bindData(getItem(position)!!, mRatioWidth, mRatioHeight)
            }

            override fun getItemViewType(position: Int): Int {
                // A fixed type for all cards, which keeps them apart from other templates' holders
                // in the shared pool.
                return SUB_VIEW_TYPE_THUMB_TEXT_VCROSS2
            }
        }
        recycler.adapter = mAdapter
    }

    constructor(inflater: LayoutInflater, group: ViewGroup?, viewPool: RecyclerView.RecycledViewPool) : this(inflater.inflate(R.layout.info_flow_item_recycler_with_title, group, false), inflater, viewPool)

    override fun bindData(data: BaseTempleVM) {
        super.bindData(data)
        // Data of any other type gets only the base class binding, and the cards stay as they
        // were.
        if (data is ThumbTextVTemplate2VM) {
            if (!contentEquals(data.vmItems, mCacheItems)) {
                mCacheItems = data.vmItems
                mAdapter.setDimensionRation(data.vmRatioWidth, data.vmRatioHeight)
                mAdapter.replaceAll(mCacheItems)
            }
        }
    }

    private class InnerVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var mData: InfoFlowVItem2VM? = null

        init {
            itemView.setOnClickListener(this)
        }

        fun bindData(data: InfoFlowVItem2VM, ratioWidth: Int, ratioHeight: Int) {
            mData = data
            // The ratio is applied to the card wrapping the image, not to the ImageView itself.
            itemView.findViewById<DimensionRatioCardView>(R.id.imageLayout).setDimensionRatio(ratioWidth, ratioHeight)
            val imgView = itemView.findViewById<ImageView>(R.id.image)
            imgView.loadImageUrl(data.vmThumb, Ygxy.imagePlaceholder)
            // Overlay opacity comes straight from the view model: 0 hides the layer and 1 draws it
            // fully opaque.
            itemView.findViewById<View>(R.id.imageLayer).alpha = data.vmLayerTransparency
            // INVISIBLE rather than GONE keeps the title's space, so cards with and without a
            // title keep the same layout.
            if (data.vmTitle.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.imageTitle).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.imageTitle).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.imageTitle).text = data.vmTitle
            }
            val imageDesc = itemView.findViewById<TextView>(R.id.imageDesc)
            // The bottom description follows the same rule: hidden but still taking space when it
            // is empty.
            if (data.vmThumbBottomDesc.isNullOrEmpty()) {
                imageDesc.visibility = View.INVISIBLE
            } else {
                imageDesc.visibility = View.VISIBLE
                imageDesc.text = data.vmThumbBottomDesc
            }
            // Subtitle and count are set on every bind, so a null value shows as empty text.
            itemView.findViewById<TextView>(R.id.title).text = data.vmSubTitle
            itemView.findViewById<TextView>(R.id.countText).text = data.vmTextBottomDesc
        }

        override fun onClick(v: View) {
            // Before the first bind mData is null and a tap does nothing; an exception from the
            // action is reported through alertException.
            try {
                mData?.execVmAction(v.context)
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(v.context, e)
            }

        }
    }
}
