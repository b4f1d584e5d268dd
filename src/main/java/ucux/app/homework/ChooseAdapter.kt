/*
 * Shows each data item as a checkbox row labelled with its toString and tracks which positions are
 * checked. One position-to-Boolean map, shared by all holders, holds the selection; a checkbox
 * click updates it, reports to the item click listener, then redraws every row. Single mode clears
 * the map before each click, so at most one position stays true.
 */
package ucux.app.homework

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import halo.common.util.orDefault

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter

class ChooseAdapter<T>(var context: Context)
    : BaseRecyclerAdapter<T, ChooseAdapter<T>.Holder> () {

    private var MODE_SINGLE = 0

    private var MODE_MULTI = 1

    private var selectMode = MODE_SINGLE

    private var selectMap = mutableMapOf<Int,Boolean>()

    /**
     * Kept here too, because the base adapter holds its listener privately and the checkbox click
     * reports to it as a row click.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        super.setOnItemClickListener(listener)
        onItemClickListener = listener
    }

    fun enableMultiSelect() {
        selectMode = MODE_MULTI
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_item_choose, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bindValue(getData()[position].toString(),position)
    }

    fun getSelectItems(): MutableList<T> {
        // Follows the map's insertion order, so items come back in the order their positions were
        // first clicked, not in list order.
        return selectMap.filter { it.value }.map { getData()[it.key] }.toMutableList()
    }

    /**
     * 清除所有选择
     */
    fun clearAllSelected(){
        selectMap.clear()
        notifyDataSetChanged()
    }

    inner class Holder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val chooseItem: CheckBox = itemView.findViewById(R.id.cbChoice) as CheckBox

        fun bindValue(s: String,position:Int){
            chooseItem.text = s

            var checked = selectMap[position].orDefault(false)
            chooseItem.isChecked = checked

            chooseItem.setOnClickListener {
                if(selectMode == MODE_SINGLE){
                    selectMap.clear()
                }
                // After a single-mode clear this always yields true, so clicking the already
                // checked row keeps it checked; in multi mode it toggles.
                selectMap[position] = !selectMap[position].orDefault(false)
                onItemClickListener?.onItemClick(itemView,position,itemViewType)
                // A full refresh lets single mode uncheck the previously chosen row.
                notifyDataSetChanged()
            }

        }

    }

}
