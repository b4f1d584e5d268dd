/*
 * Adapter for a RecyclerView list of MenuDisplay entries, where MenuDisplayVH builds and fills
 * each row and receives the caller's click callback.
 */
package ucux.app.v4.activitys.common.menudisplay

import android.content.Context
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.impl.MenuDisplay

class MenuDisplayAdapter(val ctx:Context,val onItemClick: (MenuDisplay)->Unit, datas:List<MenuDisplay> = ArrayList<MenuDisplay>())
    : QuickRecycleAdapter<MenuDisplay,MenuDisplayVH>(ctx,datas){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuDisplayVH {
        return MenuDisplayVH(ctx,onItemClick,parent)
    }

    /**
     * Rebinding a recycled holder replaces its stored item, so a later click reports the current
     * row's data.
     */
    override fun onBindViewHolder(holder: MenuDisplayVH, position: Int) {
        holder.bindValue(getItem(position))
    }
}
