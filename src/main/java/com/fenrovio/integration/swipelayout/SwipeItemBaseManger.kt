/*
 * Tracks which items are open by primary key and which SwipeLayouts have been bound, so recycled
 * rows can restore their open state. Single mode keeps one key in openedPrimaryKey and Multiple
 * mode keeps a set, and each state method branches on mode. openItem and closeItem record the
 * change and then call notifyStateChanged so the subclass refreshes its adapter. addOpenedItem and
 * removeOpenedItem only record state, for callbacks where the layout has already moved.
 */
package com.fenrovio.integration.swipelayout

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.util.Attributes
import com.daimajia.swipe.util.Attributes.Mode
import com.fenrovio.integration.swipelayout.HaloSwipeLayout.INVALID_PRIMARY_KEY

abstract class SwipeItemBaseManger : SwipeItemManger{
    protected var openedPrimaryKey = INVALID_PRIMARY_KEY
    protected var openedPrimaryKeys = mutableSetOf<Long>()

    override var mode: Attributes.Mode = Attributes.Mode.Single
        set(value) {
            // Setting the same mode returns early, so the open state is kept.
            if (value == field) return
            field = value

            // Switching mode drops all open state and closes shown layouts, because the two modes keep
            // it in different fields.
            openedPrimaryKey = INVALID_PRIMARY_KEY
            openedPrimaryKeys.clear()
            shownLayouts.forEach {
                it.close()
            }
        }

    override fun isOpen(primaryKey: Long): Boolean {
        return if (mode == Mode.Multiple) {
            openedPrimaryKeys.contains(primaryKey)
        } else {
            openedPrimaryKey == primaryKey
        }
    }

    override fun openItem(primaryKey: Long) {
        addOpenedItem(primaryKey)
        notifyStateChanged()
    }

    override fun addOpenedItem(primaryKey: Long) {
        if (mode == Mode.Multiple) {
            if (!openedPrimaryKeys.contains(primaryKey))
                openedPrimaryKeys.add(primaryKey)
        } else {
            openedPrimaryKey = primaryKey
        }
    }

    override fun closeItem(primaryKey: Long) {
        removeOpenedItem(primaryKey)
        notifyStateChanged()
    }

    override fun removeOpenedItem(primaryKey: Long) {
        if (mode == Mode.Multiple) {
            openedPrimaryKeys.remove(primaryKey)
        } else {
            // Closing a key that is not the open one leaves the open one alone: with 5 open,
            // closing 3 keeps 5 open.
            if (openedPrimaryKey == primaryKey)
                openedPrimaryKey = INVALID_PRIMARY_KEY
        }
    }

    /**
     * Built only from the Multiple-mode set, which stays empty in Single mode, so Single mode
     * gives an empty list.
     */
    override fun getOpenedItems(): List<Long> {
        return openedPrimaryKeys.toList()
    }

    /**
     * Unlike closeItem, this does not call notifyStateChanged and closes the shown layouts
     * directly.
     */
    override fun closeAllItems() {
        if (mode == Mode.Multiple) {
            openedPrimaryKeys.clear()
        } else {
            openedPrimaryKey = INVALID_PRIMARY_KEY
        }

        shownLayouts.forEach {
            it.close()
        }
    }

    /**
     * Only closes views and changes no stored key itself.
     */
    override fun closeAllExcept(layout: SwipeLayout?) {
        shownLayouts.forEach {
            if (it != layout) it.close()
        }
    }

    /**
     * Holds each layout passed to addSwipeLayout and is used to close views on a mode switch or
     * closeAll.
     */
    protected var shownLayouts = mutableSetOf<SwipeLayout>()

    override fun getSwipeLayouts(): List<SwipeLayout> {
        return shownLayouts.toList()
    }

    override fun addSwipeLayout(layout: SwipeLayout) {
        shownLayouts.add(layout)
    }

    override fun removeSwipeLayout(layout: SwipeLayout) {
        shownLayouts.remove(layout)
    }


    abstract fun notifyStateChanged()

}
