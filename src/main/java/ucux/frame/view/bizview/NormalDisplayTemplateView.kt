/*
 * RecyclerView that shows a NormalDisplayTemplate as a vertical list of items on white. It draws
 * gray edges and inset dividers according to the adapter's position rules. bindData hides the view
 * for null input; otherwise it sorts the items and shows them.
 */
package ucux.frame.view.bizview

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import halo.common.android.util.dimen
import halo.common.android.widget.ItemDecorationLinearBlock
import ucux.entity.common.diplaytmp.NormalDisplayTemplate
import ucux.frame.R
import ucux.mgr.cpt.Comparators

class NormalDisplayTemplateView : RecyclerView {

    internal val mAdapter: NormalDisplayAdapter by lazy { NormalDisplayAdapter(context) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)
        layoutManager = LinearLayoutManager(context)
        val padding = context.dimen(R.dimen.margin_view)
        val dividerColor = context.resources.getColor(R.color.divider_gray)
        // Reading mAdapter here creates it, so the decoration and the adapter set below share the
        // same instance.
        addItemDecoration(ItemDecorationLinearBlock.Builder(mAdapter)
                .setBlockEdgeColor(dividerColor)
                .setBlockEdgeSize(1)
                .setBlockDividerColor(dividerColor)
                .setBlockDividerSize(1)
                .setBlockDividerLeftMargin(padding)
                .setBlockDividerRightMargin(padding)
                .setBlockDividerMarginColor(Color.WHITE)
                .isShowFirstGroupDivider(false)
                .build())
        adapter = mAdapter
        // Nested scrolling is disabled, leaving scroll handling to the enclosing container.
        isNestedScrollingEnabled = false
    }

    fun bindData(data: NormalDisplayTemplate?) {
        if (data == null)
            visibility = View.GONE
        else {
            visibility = View.VISIBLE
            // Sorts the template's own Items list in place, so the caller's list order changes
            // too; a null Items list shows as empty.
            data.Items?.sortWith(Comparators.SNO_CPT_ASC)
            mAdapter.replaceAll(data.Items ?: emptyList())
        }
    }


}
