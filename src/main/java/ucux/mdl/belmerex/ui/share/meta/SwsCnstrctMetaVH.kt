/*
 * Meta row holder that shows or hides the action area and swaps the indicator arrow by expand
 * state. It offers edit and delete only for draft items.
 */
package ucux.mdl.belmerex.ui.share.meta

import android.content.Context
import android.view.View
import android.view.ViewGroup

import halo.common.util.orDefault

import ucux.mdl.belmerex.R

class SwsCnstrctMetaVH : BaseMetaVH {
    constructor(ctx: Context, parent: ViewGroup?, listener: MetaItemEditInteraction) : super(ctx, parent, listener)

    constructor(view: View, listener: MetaItemEditInteraction) : super(view, listener)

    /**
     * The draft check reads mData, which BaseMetaVH.bindData sets before calling this. The check
     * runs again on every expand toggle.
     */
    override fun updateActionLayoutState(expand: Boolean) {
        if (expand) {
            actionLayout.visibility = View.VISIBLE
            indicator.setImageResource(R.drawable.ic_arrow_close)
        } else {
            actionLayout.visibility = View.GONE
            indicator.setImageResource(R.drawable.ic_arrow_open)
        }

        // only drafts can be edited or deleted
        if (mData?.isDraft.orDefault()) {
            delBtn.visibility = View.VISIBLE
            editBtn.visibility = View.VISIBLE
        } else {
            delBtn.visibility = View.GONE
            editBtn.visibility = View.GONE
        }
    }
}
