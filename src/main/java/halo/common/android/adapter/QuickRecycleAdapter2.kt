/*
 * Adds optional item click and long-click callbacks to QuickRecycleAdapter, attached to each
 * holder's itemView as it is created. Subclasses implement onCreateViewHolderImpl;
 * onCreateViewHolder is final so that this wiring always runs.
 */
package halo.common.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

abstract class QuickRecycleAdapter2<T, VH : RecyclerView.ViewHolder> : QuickRecycleAdapter<T, VH> {

    private var mOnItemClick: ((View) -> Unit)? = null
    private var mOnItemLongClick: ((View) -> Boolean)? = null

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, datas: List<T>) : super(ctx, datas)

    fun setOnItemClick(onItemClick: ((View) -> Unit)?): QuickRecycleAdapter2<T, VH> {
        this.mOnItemClick = onItemClick
        return this
    }

    fun setOnItemLongClick(onItemLongClick: ((View) -> Boolean)?): QuickRecycleAdapter2<T, VH> {
        this.mOnItemLongClick = onItemLongClick
        return this
    }

    /**
     * Callbacks are read at creation time, so holders that already exist keep their earlier
     * listeners, and a null callback leaves that listener unset.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return onCreateViewHolderImpl(parent, viewType).apply vh@{
            mOnItemClick?.let {
                this@vh.itemView.setOnClickListener { v -> it(v) }
            }
            mOnItemLongClick?.let {
                this@vh.itemView.setOnLongClickListener { v -> it(v) }
            }
        }
    }

    abstract fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): VH

}
