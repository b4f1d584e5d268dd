/*
 * Inflates the meta edit row layout.
 */
package ucux.mdl.belmerex.ui.share.meta

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ucux.mdl.belmerex.R

fun createCnstrctMetaView(ctx: Context, parent: ViewGroup?): View {
    // With a parent, the row gets layout params from the parent but is not attached, so the
    // caller, such as RecyclerView, attaches it.
    if (parent != null) {
        return (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_item_meta_edit_list, parent, false)
    } else {
        val view = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_item_meta_edit_list, null)
        // Inflated without a parent, the root gets no layout params, so full width and content
        // height are set here.
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = layoutParams
        return view
    }
}
