/*
 * Manager for a BaseAdapter; state changes redraw the whole list through notifyDataSetChanged.
 */
package com.fenrovio.integration.swipelayout

import android.widget.BaseAdapter

class SwipeItemListViewAdapterMangerImpl(val adapter: BaseAdapter) : SwipeItemBaseManger() {
    override fun notifyStateChanged() {
        adapter.notifyDataSetChanged()
    }
}
