/*
 * Shows a group's GroupDisplay items in a RecyclerView, picking an image, switch or text row from
 * each item's upper-cased key. Each row is bound with the current group and a flag that is true at
 * the last item or where the next item's GSNO differs, so only the end of each GSNO run shows a
 * divider. refreshDatas replaces group and list together, and clicks reach onItemClick through the
 * view holders.
 */
package ucux.app.v4.activitys.contact.groupdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ms.view.QuickRecycleAdapter
import ucux.app.R
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups

class GroupDisplayAdapter(var group: Groups, ctx: Context, val onItemClick: (GroupDisplay) -> Unit) :
    QuickRecycleAdapter<GroupDisplay, GroupDisplayBaseVH>(ctx) {

    val VIEW_TYPE_IMG = 1
    var VIEW_TYPE_TEXT = 0
        private set
    val VIEW_TYPE_SWITCH = 2


    fun refreshDatas(group: Groups, list: List<GroupDisplay>){
        this.group = group
        replaceAll(list)
    }


    /**
     * Upper-cases each item's key but not the argument, so callers must pass an upper-case key
     * ("PIC" matches, "pic" never does); returns the first match or null.
     */
    fun findGroupDisplayByKey(key: String) :GroupDisplay?{

        mDatas.forEach {
            if(it.key?.toUpperCase() == (key))
                return@findGroupDisplayByKey it
        }

        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupDisplayBaseVH {
        val vh : GroupDisplayBaseVH

       if(viewType == VIEW_TYPE_IMG) {
            val view = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.adapter_group_detail_display_image, parent, false)
            vh=  GroupDisplayImageVH(view, onItemClick)
        }
        else if(viewType == VIEW_TYPE_SWITCH){
            val view = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.adapter_group_detail_display_switch, parent, false)
           vh= GroupDisplaySwitchVH(view, onItemClick)
        }
        else {
            val view = (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.adapter_group_detail_display_text, parent, false)
           vh=  GroupDisplayTextVH(view, onItemClick)
        }

        return vh
    }


    override fun onBindViewHolder(holder: GroupDisplayBaseVH, position: Int) {
            // The size check short-circuits before reading position + 1, so the last row never
            // reads past the end. Example with GSNO 1, 1, 2: position 0 gives false, 1 gives true,
            // 2 gives true.
            val isLast = (mDatas.size - 1 == position) || getItem(position).GSNO != getItem(
                position + 1).GSNO

        holder.bindValue(group, getItem(position),isLast)
    }


    override fun getItemViewType(position: Int): Int {
        // A null key becomes "" and so gets the text layout.
        return when (getItem(position).key?.toUpperCase() ?: "") {

            "PIC" -> VIEW_TYPE_IMG
            "RECOMMEND" -> VIEW_TYPE_SWITCH
            else -> VIEW_TYPE_TEXT
        }

    }
}
