/*
 * Horizontal RecyclerView that shows image items through a lazily created ImgGrpDisplayAdapter,
 * with transparent spacing of margin_view between items. bindData clears the adapter on null or
 * empty input, otherwise replaces its contents with a sorted copy.
 */
package ucux.bl.ext.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

import halo.common.android.widget.ItemDecorationLinearColor

import ucux.entity.common.diplaytmp.ImgGrpDisplayItem
import ucux.frame.R
import ucux.mgr.cpt.Comparators

class ImgGrpDisplayContentView : RecyclerView {

    /**
     * Created on first access, which happens in init() when the adapter is attached.
     */
    internal val mAdapter: ImgGrpDisplayAdapter by lazy { ImgGrpDisplayAdapter(context) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The decoration paints transparent gaps, so items are spaced without a visible divider.
        addItemDecoration(ItemDecorationLinearColor(resources.getDimensionPixelSize(R.dimen.margin_view),
                context.resources.getColor(android.R.color.transparent), 0, false))
        adapter = mAdapter
    }

    // report the touch as unhandled so the parent still receives it
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Scrolling still runs in the super call even though the event is reported as unhandled.
        super.onTouchEvent(e)
        return false;
    }

    fun bindData(datas: List<ImgGrpDisplayItem>?) {
        if (datas.isNullOrEmpty()) {
            mAdapter.clear()
        } else {
            // sortedWith returns a new list ordered by SNO_CPT_ASC, so the caller's list keeps its
            // order; the safe call is there because the null check above does not narrow the type.
            val sorted = datas?.sortedWith(Comparators.SNO_CPT_ASC)
            mAdapter.replaceAll(sorted)
        }
    }

}
