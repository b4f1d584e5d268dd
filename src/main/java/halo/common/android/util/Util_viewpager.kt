/*
 * Overwrites the ViewPager's private mTouchSlop field by reflection; any failure is printed and
 * ignored, leaving the pager unchanged.
 */
package halo.common.android.util

import android.support.v4.view.ViewPager

/**
 * ViewPager的扩展工具处理类
 */

/**
 * 设置ViewPager手指操作距离
 *
 * 该方法是使用反射来解决问题，稳定性不能得到保证！
 */
@Deprecated("暂不知具体效果")
fun ViewPager.setTouchSlop(touchSlop: Int) {
    try {
        val field = javaClass.getDeclaredField("mTouchSlop")
        field.isAccessible = true
        field.setInt(this, touchSlop)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
