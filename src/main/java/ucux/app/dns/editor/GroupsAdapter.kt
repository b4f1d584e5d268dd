/*
 * Shows a list of UserGroup rows, optionally followed by one extra add row, with a checkbox and a
 * delete icon on each row shown according to bit flags in mode. Group rows use their gid as item
 * id, and the selection is kept as a set of those gids. The set is filled by selectGroups and by
 * checkbox clicks in Holder, and read back by getSelectedGroups, which maps ids to the groups
 * currently in data. In single-select mode a click clears the set and rebinds every row, so only
 * one checkbox stays checked.
 */
package ucux.app.dns.editor

import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.dns.UserGroup
import ucux.lib.util.SkinUtil

/**
 * 群列表，按模式支持浏览、选择、添加、删除
 */
class GroupsAdapter(
        val context: Context,
        val mode:Int = MODE_DEFAULT):BaseRecyclerAdapter<UserGroup, RecyclerView.ViewHolder>() {

    /**
     * Modes are bit flags meant to be combined with or; for example MODE_SELECTABLE_MULTI or
     * MODE_DELETABLE gives 9, which makes selectable and deletable true while addable stays false.
     */
    companion object {
        val MODE_DEFAULT = 0 shl 0                //默认浏览
        val MODE_SELECTABLE_MULTI = 1 shl 0       //可选择多项
        val MODE_SELECTABLE_SINGLE = 1 shl 1      //可选择单项
        val MODE_ADDABLE = 1 shl 2                //可添加
        val MODE_DELETABLE = 1 shl 3              //可删除

        val ITEM_TYPE_NORMAL = 0
        val ITEM_TYPE_ADD = 1
    }

    /**
     * Each flag test masks mode first: with mode 9, 9 and 8 is 8, which is not zero, so delete
     * icons show.
     */
    private val deletable: Boolean
        get() = mode and MODE_DELETABLE != 0

    private val addable: Boolean
        get() = mode and MODE_ADDABLE != 0

    /**
     * Either selection flag turns on checkboxes; isSingleSelectable then decides whether a check
     * replaces the others.
     */
    private val selectable:Boolean
        get() = ((mode and MODE_SELECTABLE_MULTI) != 0 ||
                (mode and MODE_SELECTABLE_SINGLE) != 0)

    private val isSingleSelectable: Boolean
        get() = mode and MODE_SELECTABLE_SINGLE != 0


    /**
     * Holds gids, not positions, so a selection still matches its groups after data is reloaded;
     * ids with no group in data stay here but getSelectedGroups skips them.
     */
    internal val selectedSet: MutableSet<Long> = mutableSetOf()

    private val inflater:LayoutInflater = LayoutInflater.from(context)


    /**
     * The add row sits one past the last group: with 3 groups and MODE_ADDABLE, position 3 is the
     * add row and getItemCount returns 4.
     */
    override fun getItemViewType(position: Int): Int
            = if(addable && position == data.size) ITEM_TYPE_ADD else ITEM_TYPE_NORMAL

    override fun getItemCount(): Int =
            if(addable) super.getItemCount() + 1 else super.getItemCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
            = if(viewType == ITEM_TYPE_NORMAL) {
        val view = inflater.inflate(R.layout.adapter_dns_groups, parent, false)
        Holder(view)
    }
    else {
        val view = inflater.inflate(R.layout.adapter_dns_groups_add, parent, false)
        AddHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if(holder is Holder)
            // Only reached for positions below data.size, because the add row always gets an
            // AddHolder.
            holder.bindValue(data[position])
        else
            (holder as AddHolder).bindText("选择社团")
    }

    /**
     * Group rows return gid so the checkbox code can test selectedSet through getItemId; the add
     * row falls back to its position.
     */
    override fun getItemId(position: Int): Long
        = if(getItemViewType(position) == ITEM_TYPE_NORMAL) data[position].gid else position.toLong()


    /**
     * Without a selection mode every group counts as selected.
     */
    fun getSelectedGroups():ArrayList<UserGroup> = arrayListOf<UserGroup>().apply {
        if(selectable) {
            // Indexing by gid resolves each selected id in one lookup; ids with no matching group
            // are dropped, and the result follows the order in which ids entered selectedSet.
            val dict = data.associateBy { it.gid }

            selectedSet
                    .mapNotNull { dict[it] }
                    .forEach { add(it) }
        }
        else {
            data.forEach { add(it) }
        }
    }

    /**
     * Replaces any earlier selection, duplicate gids collapse into one entry, and every row is
     * rebound so the checkboxes match.
     */
    fun selectGroups(gids:List<Long>) {
        selectedSet.clear()

        gids.forEach {
            selectedSet.add(it)
        }

        notifyDataSetChanged()
    }

    private fun remove(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }


    inner class Holder(view: View): RecyclerView.ViewHolder(view) {
        private val cbChoice = view.findViewById(R.id.cb_choice) as AppCompatCheckBox
        private val ivGroupAvatar = view.findViewById(R.id.iv_group_avatar) as ImageView
        private val ivDel = view.findViewById(R.id.iv_del) as ImageView
        private val tvGroupName = view.findViewById(R.id.tv_group_name) as TextView


        fun bindValue(group: UserGroup) {
            if(selectable) {
                cbChoice.apply {
                    visibility = View.VISIBLE
                    // The checked state is read from selectedSet on every bind, because a recycled
                    // view still shows whatever state its previous row left.
                    isChecked = selectedSet.contains(getItemId(adapterPosition))
                    setOnClickListener {
                        // The checkbox has already toggled when this listener runs, so isChecked
                        // is the new state.
                        if(isChecked) {
                            if(isSingleSelectable) {
                                selectedSet.clear()
                                selectedSet.add(getItemId(adapterPosition))

                                // Rebinding every row clears the checkbox of the previously chosen
                                // group, which would otherwise change only in selectedSet.
                                notifyDataSetChanged()
                            }
                            else
                                selectedSet.add(getItemId(adapterPosition))
                        }
                        else
                            selectedSet.remove(getItemId(adapterPosition))
                    }
                }
            }
            else {
                cbChoice.apply {
                    visibility = View.GONE
                }
            }

            if(deletable) {
                ivDel.apply {
                    visibility = View.VISIBLE
                    // adapterPosition is read at click time, not at bind time, so the clicked row
                    // is removed even after earlier removals shifted positions.
                    setOnClickListener { remove(adapterPosition) }
                }
            }
            else {
                ivDel.apply {
                    visibility = View.GONE
                }
            }

            ivGroupAvatar.apply {
                // Cancels any pending load for this recycled view before the new one starts, so an
                // older image cannot land on this row.
                ImageLoader.cancel(this)
                ImageLoader.load(group.gPic, this, SkinUtil.getDrawable(this@GroupsAdapter.context, R.drawable.skin_ph_avatar))
            }

            tvGroupName.apply {
                // A null name shows as blank text.
                text = group.gName ?: ""
            }
        }
    }

    inner class AddHolder(val view: View): RecyclerView.ViewHolder(view) {

        fun bindText(text: String) {
            view.let {
                // The root of the add row layout must be a TextView, otherwise this cast throws.
                it as TextView

                it.text = text
            }
        }
    }
}
