/*
 * Shows one cover image under the inherited title, sized by the view model's width-to-height
 * ratio, and opens the item's action URL when tapped. The click listener is set once at
 * construction. bindData stores the view model so the click handler can read it later.
 */
package ucux.app.v4.infoflow.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.widget.DimensionRatioImageView

import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.ThumbCross1VM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class ThumbCross1VH(itemView: View,
                    val inflater: LayoutInflater)
    : BaseTitleVH(itemView), View.OnClickListener {

    private var mData: ThumbCross1VM? = null

    public constructor(inflater: LayoutInflater, group: ViewGroup?)
    : this(inflater.inflate(R.layout.info_flow_item_thumb_cross_1, group, false), inflater) {


    }

    init {
        itemView.findViewById<View>(R.id.imageCover).setOnClickListener(this)
    }

    override fun bindData(data: BaseTempleVM) {
        // After the base binding, data of any type other than ThumbCross1VM is ignored, leaving
        // the previous image and click target in place.
        super.bindData(data)

        (data as? ThumbCross1VM)?.let {
            (mData) = it

            val imageCover = itemView.findViewById(R.id.imageCover) as DimensionRatioImageView
            imageCover.setDimensionRatio(it.vmRatioWidth, it.vmRatioHeight)
            imageCover.loadImageUrl(it.vmItem?.vmThumb, Ygxy.imagePlaceholder)

        }
    }

    override fun onClick(v: View) {
        val ctx = v.context

        try {
            mData?.let {
                // The action is null when vmItem is null, and resolveUrl receives it as is; any
                // exception is shown through the alert delegate.
                CoreApp.instance().funcDelegate.resolveUrl(v.context, it.vmItem?.vmAction)
            }

        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }
    }
}
