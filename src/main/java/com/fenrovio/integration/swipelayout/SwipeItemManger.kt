/*
 * Contract for tracking open swipe items by primary key together with the bound SwipeLayouts. In
 * SwipeItemBaseManger, openItem and closeItem also refresh the adapter, while addOpenedItem and
 * removeOpenedItem only record state.
 */
package com.fenrovio.integration.swipelayout

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.util.Attributes

interface SwipeItemManger{

    fun isOpen(primaryKey:Long): Boolean

    fun openItem(primaryKey:Long)

    fun addOpenedItem(primaryKey: Long)

    fun closeItem(primaryKey:Long)

    fun removeOpenedItem(primaryKey: Long)

    fun getOpenedItems(): List<Long>

    fun closeAllItems()

    fun closeAllExcept(layout: SwipeLayout?)

    var mode: Attributes.Mode

    fun getSwipeLayouts(): List<SwipeLayout>

    fun addSwipeLayout(layout: SwipeLayout)

    fun removeSwipeLayout(layout: SwipeLayout)

}
