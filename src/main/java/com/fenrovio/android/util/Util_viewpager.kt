/*
 * Writes ViewPager's private mTouchSlop field by reflection; any failure is printed and otherwise
 * ignored.
 */
package com.fenrovio.android.util

import android.support.v4.view.ViewPager

@Deprecated("暂不知具体效果")
fun ViewPager.setTouchSlop(touchSlop: Int) {
    try {
        javaClass.getDeclaredField("mTouchSlop").also {
            it.isAccessible = true
            it.setInt(this, touchSlop)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
