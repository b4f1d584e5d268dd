/*
 * Hooks an adapter supplies to swipe binding: item keys, swipeable rows, layout id.
 */
package com.fenrovio.integration.swipelayout

import android.support.annotation.IdRes

interface SwipeAdapter{

    fun getPositionItemPrimaryKey(position: Int): Long

    fun isPositionSwipeEnable(position: Int): Boolean

    @IdRes
    fun getSwipeLayoutId(): Int
}
