/*
 * Adds a header row at position 0 to a sub-list adapter and binds that row to a separately held
 * main topic. Positions after the header are shifted by one against the backing list, so position
 * p maps to list index p-1. For example, with three replies getItemCount returns 4, and position 2
 * binds list item 1. The header has its own view type and holder, and updateMainTopic replaces it.
 */
package ucux.app.dns.base.topic

import android.view.ViewGroup

import ucux.model.sns.TopicDisplay

class TopicDisplayHeadAdapter(mainTopic: TopicDisplay,
               parentCtx: TopicAdapterParentContext,
               topics: MutableList<out TopicDisplay>
) : TopicDisplayAdapter(TopicDisplayAdapter.TYPE_SUB_LIST, parentCtx, topics) {

    lateinit var mMainTopic: TopicDisplay

    init {
        mMainTopic = mainTopic
    }

    /**
     * A null topic is ignored; otherwise the header topic is replaced and all rows are redrawn.
     */
    fun updateMainTopic(data: TopicDisplay?) {
        if(data == null) return;
        mMainTopic = data;
        notifyDataSetChanged();
    }

    // One extra row at position 0 for the main topic header
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * The one-row shift keeps every inherited caller of getItem, such as onBindViewHolder, aligned
     * with the backing list.
     */
    override fun getItem(position: Int): TopicDisplay {
        return super.getItem(position - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTopicDisplayVH {
        return if(viewType == TYPE_SUB_LIST_HEADER) {
            HeadTopicVH(parentCtx.ctx, parent, parentCtx as TopicAdapterItemContext)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Position 0 binds mMainTopic directly, because getItem(0) would point before the start of the
     * list.
     */
    override fun onBindViewHolder(holder: BaseTopicDisplayVH, position: Int) {
        if(position == 0) {
            holder.bindData(mMainTopic);
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Rows after the header report the constructor's type, TYPE_SUB_LIST, so the superclass builds
     * full holders for them.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == 0) {
            TYPE_SUB_LIST_HEADER
        } else {
            super.getItemViewType(position - 1);
        }
    }
}
