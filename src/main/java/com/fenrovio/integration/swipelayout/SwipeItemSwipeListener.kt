/*
 * Feeds a row's user swipes back to the manager under its key. A finished close or open is
 * recorded, and starting an open in Single mode first closes every other shown layout.
 */
package com.fenrovio.integration.swipelayout

import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.util.Attributes

class SwipeItemSwipeListener (var primaryKey:Long , val manger:SwipeItemManger ): SimpleSwipeListener(){
    override fun onClose(layout: SwipeLayout?) {
        //当滑动关闭之后
        manger.removeOpenedItem(primaryKey)
    }

    override fun onStartOpen(layout: SwipeLayout?) {
        //当开始滑动打开 如果是单列 滑动自己的时候 ，关闭其他layout
        if (manger.mode == Attributes.Mode.Single) {
            manger.closeAllExcept(layout)
        }
    }

    override fun onOpen(layout: SwipeLayout?) {
        //当滑动打开之后 记录这个layout
        manger.addOpenedItem(primaryKey)
    }
}
