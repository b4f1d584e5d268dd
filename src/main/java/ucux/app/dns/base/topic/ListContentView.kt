/*
 * RecyclerView that lists a topic's content items vertically, with 8 dp transparent gaps, through
 * its own ListContentAdapter. Callers bind either the whole list or, through
 * bindDataWithMoreValue, a preview of the first item followed by a more marker. By default it
 * reports its touches as unhandled, so parent views can handle them as well.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationLinearColor

import ucux.app.R
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ListContent
import ucux.entity.content.MoreContent

class ListContentView : RecyclerView {

    companion object {
        const val VT_UNKNOW = 0
        const val VT_CONTENT_MORE = 10
        const val VT_CONTENT_TEXT = 11
        const val VT_CONTENT_IMAGE = 12
        const val VT_CONTENT_IMGVOICE = 13
        const val VT_CONTENT_PUZZLE = 14
        const val VT_CONTENT_VIDEO = 15
        const val VT_CONTENT_VOICE = 16
        const val VT_CONTENT_FILE = 17
        const val VT_CONTENT_WEBPAGE = 18
        const val VT_CONTENT_GRID_IMAGE = 19
        const val VT_CONTENT_INFOCONTENT = 101
        const val VT_CONTENT_INNER_COMMENT = 1101

    }

    /**
     * Created lazily on first use, which happens in the constructor through initListContentView.
     */
    val mAdapter: ListContentAdapter by lazy {
        ListContentAdapter(context)
    }

    private var customImageClick: ((ImageContent) -> kotlin.Unit)? = null

    fun setCustomImageClickListener(onClick: ((ImageContent) -> kotlin.Unit)?) {
        customImageClick = onClick
        mAdapter.setCustomImageClickListener(customImageClick)
    }

    @JvmField
    var shouldInterceptTouchEvent: Boolean = true

    /**
     * When the flag is set, RecyclerView's own touch handling still runs, but false is returned so
     * the event counts as unhandled.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (shouldInterceptTouchEvent) {
            super.onTouchEvent(e)
            return false
        }
        return super.onTouchEvent(e)
    }

    constructor(context: Context) : super(context) {
        initListContentView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initListContentView(context)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initListContentView(context)
    }

    private fun initListContentView(context: Context) {
        layoutManager = LinearLayoutManager(context).apply {
            // Hands child views back to the recycler when this view is detached from its window.
            setRecycleChildrenOnDetach(true)
        }
        adapter = mAdapter

        addItemDecoration(ItemDecorationLinearColor(context.dip(8), context.resources.getColor(R.color.transparent)))
    }

    /**
     * Null and empty lists both clear the adapter. Any other list replaces all items.
     */
    fun bindData(contents: List<BaseContent>?) {
        contents?.let {
            if (it.isNotEmpty()) {
                mAdapter.replaceAll(it)
                return
            }
        }
        mAdapter.clear()
    }

    fun bindDataWithMoreValue(content: BaseContent) {
        if (content is ListContent) {
            content.contBeans?.let {
                // For three items the preview is the first item followed by MoreContent. A single
                // item, an empty list or null goes to bindData unchanged.
                if (it.isNotEmpty() && it.size > 1) {
                    bindData(listOf(it.first(), MoreContent))
                    return
                }
            }
            bindData(content.contBeans)
        } else {
            bindData(listOf(content))
        }
    }

    /**
     * Shows every child of a ListContent, or a single non-list content as a one-item list.
     */
    fun bindDataFullValue(content: BaseContent) {
        if (content is ListContent) {
            bindData(content.contBeans)
        } else {
            bindData(listOf(content))
        }
    }
}
