/*
 * Joins BaseRecyclerAdapter's list and listeners with BaseMSessionAdapter's session rendering: the
 * overrides give the mixin the context, the adapter's own data list and one shared decoration, and
 * onBindViewHolder runs the base bind before bindViewValues fills the row.
 */
package ucux.app.v4.activitys.home.fragment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.v4.content.BaseMSessionAdapter
import ucux.app.v4.content.MSESSION_SCENES_LIST
import ucux.app.v4.content.MSessionDescDecoration
import ucux.impl.IMSessionAdapter

/**
 * Message sessions of [MsgFragment]: rows are bound by [BaseMSessionAdapter.bindViewValues], item
 * clicks, long clicks and count changes go through [BaseRecyclerAdapter]'s listeners.
 */
class MsgAdapter(private val ctx: Context)
    : BaseRecyclerAdapter<IMSessionAdapter, MsgAdapter.SessionVH>(), BaseMSessionAdapter {

    private val decorate = MSessionDescDecoration(ctx, MSESSION_SCENES_LIST, true)

    class SessionVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getCtx(): Context = ctx

    @Suppress("UNCHECKED_CAST")
    override fun getDataList(): ArrayList<IMSessionAdapter> = data as ArrayList<IMSessionAdapter>

    override fun getDecorate(): MSessionDescDecoration = decorate

    /**
     * Both supertypes declare getItem; this picks BaseMSessionAdapter's version.
     */
    override fun getItem(position: Int): IMSessionAdapter = super<BaseMSessionAdapter>.getItem(position)

    /**
     * Replaces the content with [list] sorted by [comparator]; refreshes the list when [notify].
     */
    fun refreshListAndSort(list: List<IMSessionAdapter>?, notify: Boolean, comparator: Comparator<in IMSessionAdapter>) {
        // sortedWith builds a new list, so the caller's list keeps its order; a null list passes
        // null on to refreshList.
        refreshList(list?.sortedWith(comparator), notify)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionVH {
        return SessionVH(LayoutInflater.from(ctx).inflate(R.layout.adapter_app_msession_item, parent, false))
    }

    override fun onBindViewHolder(holder: SessionVH, position: Int) {
        // The base bind runs first, then bindViewValues fills the row from the item at position.
        super.onBindViewHolder(holder, position)
        bindViewValues(holder.itemView, position)
    }
}
