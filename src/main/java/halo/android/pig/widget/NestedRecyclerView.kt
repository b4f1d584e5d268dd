/*
 * RecyclerView that applies fixNestedScroll when it is built and turns on auto-measure whenever a
 * layout manager is set. Linear layouts also get smooth scrollbars, and every touch is reported as
 * unconsumed.
 */
package halo.android.pig.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

import halo.common.android.widget.recycler.fixNestedScroll

/**
 * <p>RecyclerView for use inside a scrolling parent; touch events are handled but reported as unconsumed.</p>
 */
open class NestedRecyclerView : RecyclerView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        fixNestedScroll()
    }

    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
        layoutManager?.apply {
            if (this is LinearLayoutManager) {
                this.isSmoothScrollbarEnabled = true
            }
            this.isAutoMeasureEnabled = true
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // The super call still scrolls the list; returning false lets the same event reach other
        // handlers.
        super.onTouchEvent(e)
        return false
    }
}
