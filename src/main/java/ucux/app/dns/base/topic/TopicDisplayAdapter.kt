/*
 * Shows a mutable list of TopicDisplay items in a RecyclerView and sorts that list once, at
 * construction, with the parent context's comparator. The adapter is built with one fixed type,
 * and every row reports that type as its view type. So TYPE_SUB_LIST adapters create full view
 * holders and all other types create thumbnail holders. Items are matched by key for update,
 * lookup and removal, and each change refreshes the whole data set. The companion factories pick
 * the type, and the sub-list factory returns the header subclass.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import java.util.Stack

import ucux.app.components.NameClickSpan
import ucux.frame.app.printDebug
import ucux.model.sns.TopicDisplay

/**
 * The parentCtx given here must also be a TopicAdapterItemContext, because onCreateViewHolder
 * casts it to that type for every holder it creates.
 */
open class TopicDisplayAdapter(val type: Int, val parentCtx: TopicAdapterParentContext,
                        topics: MutableList<out TopicDisplay>) : QuickRecycleAdapter<TopicDisplay,
    BaseTopicDisplayVH>(parentCtx.ctx, topics), TopicAdapterContext {

    /**
     * The stack is created on first access and is exposed to holders through TopicAdapterContext,
     * since the adapter passes itself to each holder.
     */
    override val favNameSpanStack: Stack<NameClickSpan> by lazy({ Stack<NameClickSpan>() })
    /**
     * Each adapter instance gets its own view pool, created on first access.
     */
    override val viewPool: RecyclerView.RecycledViewPool by lazy { RecyclerView.RecycledViewPool() }

    val inflater: LayoutInflater = parentCtx.ctx.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Sorting works in place on the list that was passed in, so the caller's list is reordered
     * too; an empty list skips the sort.
     */
    init {
        if (topics.isNotEmpty()) {
            topics.sortWith(parentCtx.comparator)
        }
    }

    companion object {
        private fun newAdapter(type: Int, parentCtx: TopicAdapterParentContext,
                        topics: MutableList<TopicDisplay> = ArrayList()): TopicDisplayAdapter {
            return TopicDisplayAdapter(type, parentCtx, topics)
        }

        /**
         * TYPE_SUB_LIST_HEADER is returned only by TopicDisplayHeadAdapter, and only for position
         * 0.
         */
        const val TYPE_MAIN_LIST = 0x1
        const val TYPE_SUB_LIST = 0x2
        const val TYPE_SUB_LIST_HEADER = 0x3

        fun newMainListAdapter(parentCtx: TopicAdapterParentContext,
                        topics: MutableList<TopicDisplay> = ArrayList()): TopicDisplayAdapter {
            return newAdapter(TYPE_MAIN_LIST, parentCtx, topics)
        }

        /**
         * parentTopic becomes the header row at position 0, and the resulting adapter's type is
         * always TYPE_SUB_LIST.
         */
        fun newSubListAdapter(parentCtx: TopicAdapterParentContext,
                              parentTopic:TopicDisplay,
                                   topics: MutableList<TopicDisplay> = ArrayList()): TopicDisplayHeadAdapter {
            return TopicDisplayHeadAdapter(parentTopic, parentCtx, topics)
        }
    }

    /**
     * This returns the live backing list, not a copy, so changing it without a notify call leaves
     * the shown rows out of date.
     */
    val datas: MutableList<TopicDisplay>?
        get() {
            return mDataList
        }

    /**
     * TYPE_SUB_LIST gets the full holder; any other value, including TYPE_MAIN_LIST, falls to the
     * thumbnail holder.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseTopicDisplayVH {
        return when(viewType) {
            TYPE_SUB_LIST -> {
                TopicFullDisplayExtVH(parentCtx.ctx, parent, this,
                        parentCtx as TopicAdapterItemContext)
            }
            else -> {
                TopicThumbDisplayVH(parentCtx.ctx, parent, this,
                        parentCtx as TopicAdapterItemContext)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseTopicDisplayVH, position: Int) {
        holder.bindData(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return type
    }

    /**
     * Only the first item with a matching key is replaced, and if no key matches the call changes
     * nothing and does not notify.
     */
    fun updateItem(data: TopicDisplay) {
        val it = mDataList.indexOfFirst { it.key == data.key }
        "找到了更新数据 $it".printDebug("TopicDisplayAdapter");
        if (it >= 0) {
            mDataList[it] = data
            notifyDataSetChanged()
        }
    }

    /**
     * This returns the instance stored in the adapter, not the argument, or null when no key
     * matches.
     */
    fun findItem(data: TopicDisplay): TopicDisplay? {
        val it = mDataList.indexOfFirst { it.key == data.key }
        if (it >= 0) {
            return mDataList.get(it);
        }
        return null;
    }

    fun removeItem(data: TopicDisplay) {
        val i = mDataList.indexOfFirst { it.key == data.key }
        if(i >= 0) {
            mDataList.removeAt(i)
            notifyDataSetChanged()
        }
    }

    /**
     * A null list empties the adapter through clear() instead of being passed to the superclass.
     */
    override fun replaceAll(elem: List<TopicDisplay>?) {
        if(elem == null) {
            clear()
        } else {
            super.replaceAll(elem)
        }
    }
}
