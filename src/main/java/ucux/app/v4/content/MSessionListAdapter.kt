/*
 * Backs a ListView with the caller's session list, which is stored by reference and not copied, so
 * the caller's changes show after a notify. Each row reuses convertView when one is given,
 * otherwise inflates the session row, and is then filled by the shared bindViewValues.
 */
package ucux.app.v4.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import ucux.app.R
import ucux.impl.IMSessionAdapter

/**
 * Sessions in a ListView; rows are bound by [BaseMSessionAdapter.bindViewValues].
 */
class MSessionListAdapter(private val ctx: Context,
                          private val datas: ArrayList<IMSessionAdapter>,
                          private val decorate: MSessionDescDecoration)
    : BaseAdapter(), BaseMSessionAdapter {

    override fun getCtx(): Context = ctx

    override fun getDataList(): ArrayList<IMSessionAdapter> = datas

    override fun getDecorate(): MSessionDescDecoration = decorate

    override fun getCount(): Int = datas.size

    override fun getItem(position: Int): IMSessionAdapter = datas[position]

    /**
     * Ids are just positions, so an item's id changes when items move.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Every row uses the same layout, so any recycled view can be reused as it is.
        val view = convertView
                ?: LayoutInflater.from(ctx).inflate(R.layout.adapter_app_msession_item, parent, false)
        bindViewValues(view, position)
        return view
    }
}
