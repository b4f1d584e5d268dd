/*
 * Shows a single cover image with no title, using the background color and padding from the view
 * model, and runs that model's action when tapped. bindData keeps the model for onClick, which
 * runs the action and reports failures through the alert delegate.
 */
package ucux.app.v4.infoflow.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.widget.DimensionRatioImageView

import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.ThumbCrossVM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class ThumbCrossVH(itemView: View,
                   val inflater: LayoutInflater)
    : BaseVH(itemView), View.OnClickListener {

    private var mData: ThumbCrossVM? = null

    public constructor(inflater: LayoutInflater, group: ViewGroup?)
    : this(inflater.inflate(R.layout.info_flow_item_thumb_cross, group, false), inflater) {


    }

    init {
        itemView.findViewById<View>(R.id.imageCover).setOnClickListener(this)
    }

    override fun bindData(data: BaseTempleVM) {

        (data as? ThumbCrossVM)?.let {
            (mData) = it

            // Background and padding are applied on every bind of a ThumbCrossVM, without
            // comparing against earlier values.
            itemView.setBackgroundColor(it.vmBackgroundColor)
            itemView.setPadding(it.vmLeftPadding, it.vmTopPadding, it.vmRightPadding, it.vmBottomPadding)

            val imageCover = itemView.findViewById(R.id.imageCover) as DimensionRatioImageView
            imageCover.setDimensionRatio(it.vmRatioWidth, it.vmRatioHeight)
            // When vmItem is null, a null URL is passed to loadImageUrl along with the
            // placeholder.
            imageCover.loadImageUrl(it.vmItem?.vmThumb, Ygxy.imagePlaceholder)

        }
    }

    override fun onClick(v: View) {
        val ctx = v.context

        try {
            // mData stays null until a ThumbCrossVM is bound, so earlier taps do nothing.
            mData?.execVmAction(v.context)

        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }
    }
}
