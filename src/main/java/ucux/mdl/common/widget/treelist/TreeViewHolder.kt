/*
 * Records the bound node and its position, and tags itemView with the node so TreeAdapter.onClick
 * can recover it. Subclasses then draw the node in bindDataImpl.
 */
package ucux.mdl.common.widget.treelist

import android.support.v7.widget.RecyclerView
import android.view.View
import ucux.mdl.common.R
import ucux.mdl.common.widget.treelist.data.NodeVM

abstract class TreeViewHolder<T : NodeVM>(view: View) : RecyclerView.ViewHolder(view){

    private var nodeData: T? = null

    /**
     * Stays -1 until the first bind.
     */
    internal var position: Int = -1
    internal fun bindData(data: T, position: Int){
        this.nodeData = data
        this.position = position
        itemView.setTag(R.id.tag_data, data)
        this.bindDataImpl(data)
    }

    abstract fun bindDataImpl(data: T)

}
