/*
 * On each layout pass, snaps the SwipeLayout open or closed without animation to match the
 * manager's state for its key.
 */
package com.fenrovio.integration.swipelayout

import com.daimajia.swipe.SwipeLayout

class SwipeItemLayoutListener(var primaryKey: Long ,val manager:SwipeItemManger): SwipeLayout.OnLayout{
    override fun onLayout(v: SwipeLayout?) {
        if ( manager.isOpen(primaryKey))
            v?.open(false, false)
        else
            v?.close(false, false)
    }
}
