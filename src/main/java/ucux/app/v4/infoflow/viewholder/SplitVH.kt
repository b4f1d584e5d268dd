/*
 * Blank spacer row: a bare View given the bound model's height and background colour.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.SplitVM

class SplitVH(ctx: Context) : BaseVH(View(ctx)) {
    private var mData: SplitVM? = null

    override fun bindData(data: BaseTempleVM) {
        if (data is SplitVM) {
            // Rebinding an equal model does nothing, and models of other types leave the view
            // unchanged.
            if (mData != data) {
                val item = data

                var layoutParams: ViewGroup.LayoutParams? = itemView.layoutParams
                // A fresh view has no layout params until attached, so full-width params are
                // created here. Otherwise only the height is updated.
                if (layoutParams == null) {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.vmHeight)
                } else if (layoutParams.height != item.vmHeight) {
                    layoutParams.height = item.vmHeight
                }

                itemView.layoutParams = layoutParams
                itemView.setBackgroundColor(item.vmColor)
                mData = data
            }
        }
    }
}
