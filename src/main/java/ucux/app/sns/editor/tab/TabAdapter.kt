/*
 * Lists editor tabs in a RecyclerView, inflating one row layout per holder and binding each row
 * from the base adapter's data list.
 */
package ucux.app.sns.editor.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter

/**
 * 加号编辑器Tabs列表
 */
class TabAdapter(var context: Context) : BaseRecyclerAdapter<Tab, TabViewHolder>() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val contentView = inflater.inflate(R.layout.adapter_dns_editor_tab, parent, false)
        return TabViewHolder(contentView)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        // Runs the base class binding first, then fills the row from the Tab at this position.
        super.onBindViewHolder(holder, position)
        holder.bindValue(data.get(position))
    }
}
