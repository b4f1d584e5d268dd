/*
 * Serves one PluginData list to two hosts. As a RecyclerView adapter, it inflates
 * adapter_item_plugin rows and binds them through PluginViewHolder. As a ReverseLayout.Adapter, it
 * builds a bound view for each position on request. Both counts read the same list.
 */
package ucux.app.info.send

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ucux.app.R
import ucux.app.views.widgets.ReverseLayout
import ucux.frame.activity.base.BaseActivityWithSkin

class PluginAdapter(val ctx: BaseActivityWithSkin, private val mData: List<PluginData>) : RecyclerView.Adapter<PluginViewHolder>(), ReverseLayout.Adapter {

    private val inflater: LayoutInflater = LayoutInflater.from(ctx)

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PluginViewHolder {
        // The third argument is false because RecyclerView attaches the row itself.
        val rlPlugin = inflater.inflate(R.layout.adapter_item_plugin, parent, false)
        return PluginViewHolder(ctx, rlPlugin)
    }

    override fun onBindViewHolder(holder: PluginViewHolder, position: Int) {
        holder.bindValue(mData[position])
    }

    override fun getView(position: Int): View {
        // Inflated without a parent so the caller can add it. The holder below only binds the view
        // and is then dropped.
        val rlPlugin = inflater.inflate(R.layout.adapter_item_plugin, null)
        val item = mData[position]
        PluginViewHolder(ctx, rlPlugin).bindValue(item)
        return rlPlugin
    }
}
