/*
 * Picks a swipe manager by adapter kind, RecyclerView adapter or BaseAdapter, and each manager
 * refreshes that adapter when open state changes.
 */
package com.fenrovio.integration.swipelayout

import android.support.v7.widget.RecyclerView
import android.widget.BaseAdapter

object HaloSwipeLayout{
    /**
     * Means no item is open in Single mode, so an item whose key is -1 would read as open.
     */
    const val INVALID_PRIMARY_KEY = -1L
    const val SWIPE_ITEM_POSITION_TAG = 0x55

    @JvmStatic
    fun newManager(adapter: RecyclerView.Adapter<*>): SwipeItemManger {
        return SwipeItemRecyclerViewAdapterMangerImpl(adapter)
    }

    @JvmStatic
    fun newManager(adapter: BaseAdapter): SwipeItemManger {
        return SwipeItemListViewAdapterMangerImpl(adapter)
    }
}
