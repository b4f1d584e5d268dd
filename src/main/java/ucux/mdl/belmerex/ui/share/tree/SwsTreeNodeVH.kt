/*
 * Base holder for tree rows. At construction, it indents the row by its level and looks up the
 * heading text and indicator icon; bindDataImpl then fills them from the node. Because the level
 * is fixed per holder, the adapters use nodeLevel as the view type, so a holder is reused only for
 * nodes of the same depth. createTreeNodeView inflates the plain row layout.
 */
package ucux.mdl.belmerex.ui.share.tree

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import halo.common.android.util.dip
import ucux.mdl.common.widget.treelist.TreeViewHolder
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.SwsNodeVM

/**
 * 树形节点 [ViewHolder]
 * @param level 节点层级
 */
open class SwsTreeNodeVH<T : SwsNodeVM>(view:View, protected val level:Int) : TreeViewHolder<T>(view) {

    protected lateinit var mHeadingText: TextView
    protected lateinit var mIndicatorImage: ImageView

    constructor(ctx: Context, parent: ViewGroup?, level:Int) : this(createTreeNodeView(ctx, parent), level)

    init {
        // Adds 16 dip per level to the layout's own left padding; e.g. level 2 over 8 dip padding
        // gives 40 dip. This runs once in init, so rebinding never compounds it.
        val left = itemView.paddingLeft + level  * itemView.context.dip(16)
        itemView.setPadding(left, itemView.paddingTop, itemView.paddingRight, itemView.paddingBottom)

        mHeadingText = itemView.findViewById(R.id.shareListHeading)
        mIndicatorImage = itemView.findViewById(R.id.sws_tree_node_indicator)
    }

    override fun bindDataImpl(data: T) {
        mHeadingText.text = data.nodeHeadingText
        mIndicatorImage.setImageResource(data.nodeIndicatorIcon)
    }
}

/**
 * Same inflation rule as createTreeNodeCheckView, but for the row layout without a check box.
 */
fun createTreeNodeView(ctx: Context, parent:ViewGroup?): View{
    return if(parent != null){
        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_tree_list, parent, false)
    }else{
        val v = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_tree_list, null)
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        v.layoutParams = params
        v
    }
}
