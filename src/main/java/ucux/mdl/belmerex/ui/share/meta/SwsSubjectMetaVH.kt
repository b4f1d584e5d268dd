/*
 * Meta row holder with no edit button. Its delete button is shown or hidden once, when the holder
 * is built, and updateActionLayoutState only toggles the action area and the arrow.
 */
package ucux.mdl.belmerex.ui.share.meta

import android.content.Context
import android.view.View
import android.view.ViewGroup

import ucux.mdl.belmerex.R

class SwsSubjectMetaVH : BaseMetaVH {

    constructor(ctx: Context, parent: ViewGroup?, listener: MetaItemEditInteraction, showDel: Boolean) : super(ctx, parent, listener) {
        // Runs after super so the button lookups already exist. Nothing later changes these, so
        // the choice holds for every item bound to this holder.
        editBtn.visibility = View.GONE
        if (showDel) {
            delBtn.visibility = View.VISIBLE
        } else {
            delBtn.visibility = View.GONE
        }
    }

    constructor(view: View, listener: MetaItemEditInteraction, showDel: Boolean) : super(view, listener) {
        editBtn.visibility = View.GONE
        if (showDel) {
            delBtn.visibility = View.VISIBLE
        } else {
            delBtn.visibility = View.GONE
        }
    }

    override fun updateActionLayoutState(expand: Boolean) {
        if (expand) {
            actionLayout.visibility = View.VISIBLE
            indicator.setImageResource(R.drawable.ic_arrow_close)
        } else {
            actionLayout.visibility = View.GONE
            indicator.setImageResource(R.drawable.ic_arrow_open)
        }
    }
}
