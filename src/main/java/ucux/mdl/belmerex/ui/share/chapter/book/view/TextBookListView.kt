/*
 * Base list widget: inflates a refresh layout that holds a RecyclerView and an empty-state text,
 * wires a RefreshLayoutMgr to it, then calls the overridable initViews. The adapter is supplied
 * afterwards through setAdapter. updateEmptyViewState shows the empty text while the adapter holds
 * no items.
 */
package ucux.mdl.belmerex.ui.share.chapter.book.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import halo.common.android.widget.ItemDecorationLinearColor

import ucux.mdl.common.widget.refresh.RefreshLayoutMgr
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.chapter.book.TextBookAdapter

open class TextBookListView : FrameLayout {

    var realContentView: View
        private set

    var refreshLayout: SmartRefreshLayout
        private set

    var recyclerView: RecyclerView
        private set

    /**
     * Set only by setAdapter. Reading it earlier, as updateEmptyViewState does, throws;
     * isAdapterInit lets callers check first.
     */
    protected lateinit var adapter: TextBookAdapter

    protected var mRefreshMgr: RefreshLayoutMgr

    protected var emptyTextView: TextView

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // The context must be non-null; the !! throws otherwise.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching, so the explicit addView below adds it exactly once.
        realContentView = inflater.inflate(R.layout.share_layout_smart_refresh_empty, this, false)

        addView(realContentView)

        recyclerView = realContentView.findViewById(R.id.shareRecyclerView) as RecyclerView
        refreshLayout = realContentView.findViewById(R.id.shareRefreshLayout) as SmartRefreshLayout
        emptyTextView = realContentView.findViewById(R.id.empty_view) as TextView

        mRefreshMgr = RefreshLayoutMgr(refreshLayout)

        // Runs last, after every view field is assigned, because overrides use them.
        initViews()
    }

    protected open fun initViews() {

        emptyTextView.text = "无相关教材信息"

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(LinearLayout.VERTICAL
                , recyclerView.resources.getColor(R.color.divider_gray)))
    }

    open fun updateEmptyViewState() {
        // An itemCount of zero shows the empty text; any item hides it.
        emptyTextView.visibility = if (adapter.itemCount <= 0) View.VISIBLE else View.GONE
    }

    open fun setAdapter(adapter: TextBookAdapter): TextBookListView {
        this.adapter = adapter
        recyclerView.adapter = adapter

        return this
    }

    protected fun isAdapterInit() = ::adapter.isInitialized
}
