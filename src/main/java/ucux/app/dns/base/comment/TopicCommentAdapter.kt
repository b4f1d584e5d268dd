/*
 * Recycler adapter that keeps comments in the order set by the context's comparator. It sorts once
 * at construction and again after each replaceAll, addAll or add. Every row is a TopicCommentVH,
 * and whether it shows delete is asked of the context.
 */
package ucux.app.dns.base.comment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import halo.common.android.adapter.QuickRecycleAdapter
import ucux.impl.TopicCommentDisplay

open class TopicCommentAdapter(val parentCtx: TopicCommentContext, datas: List<TopicCommentDisplay> = ArrayList())
    : QuickRecycleAdapter<TopicCommentDisplay, RecyclerView.ViewHolder>(parentCtx.ctx, datas) {

    init {
        sort()
    }

    private fun sort() {
        // With zero or one item there is nothing to order, so sorting is skipped.
        if (itemCount > 1) {
            mDataList.sortWith(parentCtx.comparator)
        }
    }

    override fun replaceAll(elem: List<TopicCommentDisplay>?) {
        super.replaceAll(elem)
        sort()
    }

    override fun addAll(elem: List<TopicCommentDisplay>?): Boolean {
        // The result of the add is kept and returned only after re-sorting.
        val bret = super.addAll(elem)
        sort()
        return bret
    }

    override fun add(elem: TopicCommentDisplay?) {
        super.add(elem)
        sort()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopicCommentVH(parentCtx.ctx, parent, parentCtx)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe cast leaves any other holder type unbound.
        val data = getItem(position)
        (holder as? TopicCommentVH)?.bindValue(data, parentCtx.isShowAdapterDelete(data))
    }

}
