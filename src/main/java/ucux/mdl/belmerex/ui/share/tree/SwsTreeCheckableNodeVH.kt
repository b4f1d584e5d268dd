/*
 * Shows a tree row with a check box. On bind, the node's isCheck is copied into the box. When the
 * user toggles the box, the new state is written back to the node, and the node is then passed to
 * the optional onCheckChanged callback. Rows come from createTreeNodeCheckView, and indentation by
 * level is inherited from SwsTreeNodeVH.
 */
package ucux.mdl.belmerex.ui.share.tree

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.SwsNodeCheckVM

/**
 * 支持勾选的树形节点 [ViewHolder]
 * @param onCheckChanged 节点勾选改变回调
 */
open class SwsTreeCheckableNodeVH<T : SwsNodeCheckVM>(view: View,
                                                      level:Int,
                                                      protected var onCheckChanged: ((T) -> Unit)? = null) : SwsTreeNodeVH<T>(view, level), CompoundButton.OnCheckedChangeListener {

    /**
     * Node last bound here; until bindDataImpl runs it is null, and check changes are ignored.
     */
    protected var mData: T? = null
    protected var mCheckView : CompoundButton = itemView.findViewById(R.id.sws_tree_node_check)

    constructor(ctx: Context, parent: ViewGroup?, level: Int, onCheckChanged: ((T) -> Unit)? = null) : this(createTreeNodeCheckView(ctx, parent),
            level, onCheckChanged)

    override fun bindDataImpl(data: T) {
        mData = data
        super.bindDataImpl(data)
        // The listener is detached while the stored state is restored, so rebinding a recycled row
        // doesn't fire onCheckedChanged and report a toggle the user never made.
        mCheckView.setOnCheckedChangeListener(null)
        mCheckView.isChecked = data.isCheck
        mCheckView.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        mData?.let {
            it.isCheck = isChecked
            onCheckChanged?.invoke(it)
        }
    }
}


/**
 * With a parent, the row is inflated against it without attaching, so the parent's layout params
 * apply; without one, the view gets full-width, wrap-height params itself.
 */
fun createTreeNodeCheckView(ctx: Context, parent:ViewGroup?): View{
    return if(parent != null){
        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_tree_list_select, parent, false)
    }else{
        val v = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_tree_list_select, null)
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        v.layoutParams = params
        v
    }
}
