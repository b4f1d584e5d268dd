/*
 * Holds every tree node in allNodeList and shows only those whose isVisible is true, kept in
 * visibleList, which all adapter positions index. Each row's click reaches onClick, which reads
 * the node tagged by TreeViewHolder.bindData, flips isExpand on non-leaf nodes, rebuilds the
 * visible list and refreshes. The click is then forwarded to the optional listener.
 */
package ucux.mdl.common.widget.treelist

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import ucux.mdl.common.R
import ucux.mdl.common.widget.treelist.data.NodeVM

abstract class TreeAdapter<T : NodeVM, VH : TreeViewHolder<T>>(protected open val allNodeList: MutableList<T> = ArrayList()) : RecyclerView.Adapter<VH>(), View.OnClickListener{


    protected open val visibleList: MutableList<T> = ArrayList()

    private var _itemClick: View.OnClickListener? = null

    init {
        filterVisibleNodeList()
    }

    fun setOnItemClickListener(onClick: View.OnClickListener): TreeAdapter<T, VH>{
        this._itemClick = onClick
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = onCreateViewHolderImpl(parent, viewType)
        // The adapter itself handles every row click, so expand toggling happens before the
        // external listener runs.
        holder.itemView.setOnClickListener(this)
        return holder
    }

    override fun onClick(v: View?) {
        val vm = v?.getTag(R.id.tag_data) as? NodeVM
        // Leaf nodes or untagged views skip toggling, but the external listener below still
        // receives the click.
        if(vm != null && !vm.isLeaf){
            vm.isExpand = !vm.isExpand
            filterVisibleNodeList()
            notifyDataSetChanged()
        }
        _itemClick?.onClick(v)
    }

    /**
     * A null or empty list leaves both lists empty, yet observers are still notified.
     */
    open fun replaceAll(list: List<T>?){
        allNodeList.clear()
        visibleList.clear()
        if(list != null && list.isNotEmpty()){
            allNodeList.addAll(list)
            filterVisibleNodeList()
        }
        notifyDataSetChanged()
    }

    /**
     * Rebuilds from scratch in allNodeList order, so callers must call it after any change to node
     * visibility.
     */
    protected fun filterVisibleNodeList(){
        visibleList.clear()
        for (o in allNodeList) {
            if(o.isVisible){
                visibleList.add(o)
            }
        }
    }

    override fun getItemCount(): Int = visibleList.size

    fun getItem(position: Int): T{
        return visibleList[position]
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindData(getItem(position), position)
    }

    abstract fun onCreateViewHolderImpl(parent: ViewGroup?, viewType: Int): VH
}
