/*
 * Stops the RecyclerView's own nested scrolling and turns on auto-measure, for use inside another
 * scrolling parent.
 */
package halo.common.android.widget.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * recyclerview的优化方法,会损失性能
 */
fun RecyclerView.fixNestedScroll() {

    this.layoutManager?.let {
        if (it is LinearLayoutManager)
            it.isSmoothScrollbarEnabled = true
        // Auto-measure applies to any layout manager, not only the linear one.
        it.isAutoMeasureEnabled = true
    }
    this.setHasFixedSize(true)
    this.isNestedScrollingEnabled = false
}
