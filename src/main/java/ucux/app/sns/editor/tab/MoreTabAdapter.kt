/*
 * Supplies the more-panel item list to both a RecyclerView and a ReverseLayout from one shared
 * list of Tab values. Both paths inflate the same item layout and bind through MoreTabViewHolder,
 * so a row looks the same in either container.
 */
package ucux.app.sns.editor.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import ucux.app.R
import ucux.app.views.widgets.ReverseLayout
import ucux.frame.activity.base.BaseActivityWithSkin

/**
 * 加号编辑器应用列表
 */
class MoreTabAdapter(val ctx: BaseActivityWithSkin,val tabs: List<Tab>)
    : RecyclerView.Adapter<MoreTabViewHolder>(), ReverseLayout.Adapter {
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)
    override fun getCount(): Int = tabs.size
    override fun getItemCount(): Int = tabs.size
    /**
     * ReverseLayout path: inflates a fresh view and a fresh holder on every call and keeps no
     * holder, unlike the recycled RecyclerView path below.
     */
    override fun getView(position: Int): View {
        val contentView = inflater.inflate(R.layout.adapter_item_plugin, null)
        val data = tabs[position]
        MoreTabViewHolder(ctx,contentView).bindValue(data)
        return contentView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreTabViewHolder {
        val contentView = inflater.inflate(R.layout.adapter_item_plugin, parent, false)
        return MoreTabViewHolder(ctx,contentView)
    }

    override fun onBindViewHolder(holder: MoreTabViewHolder, position: Int) {
        holder.bindValue(tabs[position])
    }
}
