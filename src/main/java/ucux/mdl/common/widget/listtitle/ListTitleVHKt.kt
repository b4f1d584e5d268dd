/*
 * Inflates the list-title row layout for ListTitleVH. With a parent, it inflates without
 * attaching, so the parent's layout params apply and the caller adds the view. Without a parent,
 * the view gets no layout params, so full width and wrap-content height are set by hand.
 */
@file:JvmName("ListTitleVHKt")

package ucux.mdl.common.widget.listtitle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ucux.mdl.common.R

fun createListTitleView(ctx: Context, parent: ViewGroup?): View {
    return if (parent != null) {
        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.share_item_list_title_line, parent, false)
    } else {
        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.share_item_list_title_line, null)
                .apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                }
    }
}
