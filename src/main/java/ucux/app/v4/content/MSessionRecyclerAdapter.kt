/*
 * Backs a RecyclerView with the caller's session list, which is held by reference. Holders are
 * bare row views, and every bind refills the row through the shared bindViewValues. Click and
 * long-click listeners set on the adapter are attached to each row view when the row is created.
 */
package ucux.app.v4.content

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ucux.app.R
import ucux.impl.IMSessionAdapter

/**
 * Sessions in a RecyclerView; rows are bound by [BaseMSessionAdapter.bindViewValues]. Item clicks
 * and long clicks go to the listeners set on the adapter.
 */
class MSessionRecyclerAdapter(private val ctx: Context,
                              private val datas: ArrayList<IMSessionAdapter>,
                              private val decorate: MSessionDescDecoration)
    : RecyclerView.Adapter<MSessionRecyclerAdapter.SessionVH>(), BaseMSessionAdapter {

    /**
     * Read only in onCreateViewHolder, so set both listeners before the list creates rows; rows
     * created earlier keep the old value.
     */
    var onItemClickListener: View.OnClickListener? = null
    var onItemLongClickListener: View.OnLongClickListener? = null

    class SessionVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getCtx(): Context = ctx

    override fun getDataList(): ArrayList<IMSessionAdapter> = datas

    override fun getDecorate(): MSessionDescDecoration = decorate

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionVH {
        val view = LayoutInflater.from(ctx).inflate(R.layout.adapter_app_msession_item, parent, false)
        // The same listener serves every row, so it has to work out the item from the clicked
        // view, not from a position.
        view.setOnClickListener(onItemClickListener)
        view.setOnLongClickListener(onItemLongClickListener)
        return SessionVH(view)
    }

    override fun onBindViewHolder(holder: SessionVH, position: Int) {
        // Each bind rewrites all row values for this position, so a recycled view shows nothing
        // left over from its previous item.
        bindViewValues(holder.itemView, position)
    }
}
