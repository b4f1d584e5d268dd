/*
 * Wraps an inner RecyclerView adapter so that header views come first, then either the inner items
 * or one empty-placeholder slot, then footer views. getItemViewType, onCreateViewHolder and
 * onBindViewHolder route each position to its section by offsetting with headerViewCount. An
 * observer registered at construction re-posts the inner adapter's change events, shifted by the
 * header count. Adding headers, footers or an empty view issues no notification by itself.
 */
package halo.common.android.adapter

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 适配器装饰器, 流程是: Header + ContentView + Footer 组合
 * 如果 ContentView 为空, 那么: Header + EmptyView + Footer 组合, 当 ContentView 不为空时, 不显示 EmptyView
 */
open class HaloAdapterWrapper<VH : RecyclerView.ViewHolder> (
    private val innerAdapter: RecyclerView.Adapter<VH>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header and footer types are a base plus the insertion index, so the bands stay apart only
     * below 100000 entries each. Inner view types that fall on these keys would be taken as
     * header, footer or empty in onCreateViewHolder.
     */
    companion object {
        private const val ITEM_TYPE_EMPTY = 300000
        private const val BASE_ITEM_TYPE_HEADER = 100000
        private const val BASE_ITEM_TYPE_FOOTER = 200000
    }

    val headerViewCount: Int get() = mHeaderViews.size()
    val footerViewCount: Int get() = mFootViews.size()
    /**
     * One slot for the placeholder when it is active, otherwise the inner item count; e.g. 2
     * headers, no items and an empty layout give itemCount 2 + 1 + footers.
     */
    val contentViewCount: Int get() = if (isEmptyViewEnable) 1 else innerAdapter.itemCount
    /**
     * True only when an empty View or a non-zero layout id was supplied and the inner adapter
     * currently has no items.
     */
    val isEmptyViewEnable
        get() = (mEmptyView != null || mEmptyLayoutId != 0) && innerAdapter.itemCount == 0

    private val mHeaderViews = SparseArrayCompat<View>()
    private val mFootViews   = SparseArrayCompat<View>()

    init {
        innerAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { this@HaloAdapterWrapper.notifyDataSetChanged() }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                this@HaloAdapterWrapper.notifyItemRangeChanged(positionStart + headerViewCount, itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Inner count equal to the inserted count means the list was empty before, so the
                // placeholder slot is giving way to real rows. A full refresh replaces the shifted
                // insert; e.g. 0 then 3 items goes from headers+1+footers to headers+3+footers.
                if ((mEmptyView != null || mEmptyLayoutId != 0) && innerAdapter.itemCount == itemCount) {
                    this@HaloAdapterWrapper.notifyDataSetChanged()
                    return
                }
                this@HaloAdapterWrapper.notifyItemRangeInserted(positionStart + headerViewCount, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                // Checked after the removal: if the inner adapter is now empty, the placeholder
                // takes a slot, so a full refresh is issued instead of a range removal.
                if (isEmptyViewEnable) {
                    this@HaloAdapterWrapper.notifyDataSetChanged()
                    return
                }
                this@HaloAdapterWrapper.notifyItemRangeRemoved(positionStart + headerViewCount, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // Only the first moved item's positions are forwarded, shifted by the header
                // count; itemCount is not used.
                this@HaloAdapterWrapper.notifyItemMoved(fromPosition + headerViewCount, toPosition + headerViewCount)
            }
        })
    }

    fun isHeaderViewPosition(position: Int) = position < headerViewCount

    /**
     * Every position at or past header plus content slots is a footer; e.g. 1 header and 3 items
     * put footers at position 4 and up.
     */
    fun isFooterViewPosition(position: Int) = position >= headerViewCount + contentViewCount

    /**
     * Converts a wrapper position to an inner-adapter position; header positions come out
     * negative, e.g. position 0 with 2 headers gives -2.
     */
    fun getFixedChildAdapterPosition(childAdapterPosition: Int) = childAdapterPosition - headerViewCount

    fun getFixedChildAdapterPosition(recyler: RecyclerView, view: View): Int {
        return getFixedChildAdapterPosition(recyler.getChildAdapterPosition(view))
    }

    open fun addHeaderView(view: View): HaloAdapterWrapper<VH> {
        // The key doubles as the view type: 100000 for the first header, 100001 for the second.
        // getItemViewType reads keyAt(position), which works because keys ascend in insertion
        // order.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view)
        return this
    }

    open fun addFootView(view: View): HaloAdapterWrapper<VH> {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view)
        return this
    }

    /**
     * 0 means no empty layout; both isEmptyViewEnable and the insertion check in the observer test
     * against it.
     */
    private var mEmptyLayoutId: Int = 0
    open fun setEmptyView(layoutId: Int): HaloAdapterWrapper<VH> {
        mEmptyLayoutId = layoutId
        return this
    }

    /**
     * When set, this View is used in onCreateViewHolder in preference to mEmptyLayoutId.
     */
    private var mEmptyView: View? = null
    open fun setEmptyView(emptyView: View): HaloAdapterWrapper<VH> {
        mEmptyView = emptyView
        return this
    }

    override fun getItemCount() = headerViewCount + contentViewCount + footerViewCount

    override fun getItemViewType(position: Int): Int {
        // header
        if (isHeaderViewPosition(position)) return mHeaderViews.keyAt(position)
        // footer
        if (isFooterViewPosition(position)) return mFootViews.keyAt(position - headerViewCount - contentViewCount)
        // empty
        if (isEmptyViewEnable) return ITEM_TYPE_EMPTY
        // content
        return innerAdapter.getItemViewType(position - headerViewCount)
    }

    /**
     * Reverses getItemViewType, trying the type as a header key, then a footer key, then the empty
     * type, and otherwise passing it to the inner adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // header
        if (mHeaderViews[viewType] != null) return ViewHolder.createViewHolder(mHeaderViews[viewType])
        // footer
        if (mFootViews[viewType] != null) return ViewHolder.createViewHolder(mFootViews[viewType])
        // empty
        if (viewType == ITEM_TYPE_EMPTY) {
            // A supplied View is the same instance for every empty holder, while a layout id is
            // inflated anew against parent each time.
            return mEmptyView?.let { ViewHolder.createViewHolder(it) } ?:
                    ViewHolder.createViewHolder(LayoutInflater.from(parent.context).inflate(mEmptyLayoutId, parent, false))
        }
        // content
        return innerAdapter.onCreateViewHolder(parent, viewType)
    }

    /**
     * Header, footer and placeholder holders get no binding; only content positions reach the
     * inner adapter, with the header offset removed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isHeaderViewPosition(position)) return
        if (isFooterViewPosition(position)) return
        if (isEmptyViewEnable) return
        // The cast is needed because holders are typed as the base ViewHolder here; for content
        // positions the holder came from innerAdapter.onCreateViewHolder.
        @Suppress("UNCHECKED_CAST")
        (innerAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position - headerViewCount)
    }

}
