/*
 * Manager for a RecyclerView adapter; any open-state change rebinds every row through
 * notifyDataSetChanged.
 */
package com.fenrovio.integration.swipelayout

import android.support.v7.widget.RecyclerView

class SwipeItemRecyclerViewAdapterMangerImpl(val adapter: RecyclerView.Adapter<*>) : SwipeItemBaseManger() {
    override fun notifyStateChanged() {
        adapter.notifyDataSetChanged()
    }
}
