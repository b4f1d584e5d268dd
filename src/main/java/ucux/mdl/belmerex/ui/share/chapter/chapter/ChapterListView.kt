/*
 * A chapter-list screen component: it inflates its own layout with a list, a loading/message
 * overlay and a centered book title, and draws the presenter's request callbacks. Loading shows
 * the overlay spinner, an error shows a message, and a result hides the overlay, pushes the nodes
 * into the adapter, then shows the empty text if the adapter has no items. setAdapter must run
 * before any result arrives, because chapterAdapter is lateinit and is read without a check.
 */
package ucux.mdl.belmerex.ui.share.chapter.chapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import halo.common.android.widget.ItemDecorationLinearColor
import ucux.core.getFriendlyMessage
import ucux.mdl.common.widget.MultiStateInteraction
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.chapter.share.ChapterAdapter
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM

/**
 * The constructor takes a nullable context, but init dereferences it with !!, so a null context
 * throws a NullPointerException when the view is built.
 */
class ChapterListView @JvmOverloads constructor(context: Context?,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), MultiStateInteraction, ChapterContentView {

    lateinit var multiStateView: MultiStateView
        private set

    lateinit var recyclerView: RecyclerView
        private set

    lateinit var bookText: TextView
        private set

    /**
     * This is assigned only through setAdapter; subclasses can test isAdapterInit before touching
     * it to avoid an UninitializedPropertyAccessException.
     */
    protected lateinit var chapterAdapter: ChapterAdapter

    protected val isAdapterInit: Boolean
        get() = ::chapterAdapter.isInitialized

    lateinit var realContentView: View
        private set

    init {

        val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The layout is inflated with attachToRoot false and then added by hand, so
        // realContentView holds the inflated root itself rather than this layout.
        realContentView = layoutInflater.inflate(
                R.layout.sws_layout_chapter_union_view, this, false)
        addView(realContentView)
        // This runs after addView because the findViewById lookups in initView only search
        // children that are already attached.
        initView()
    }

    protected open fun initView() {

        recyclerView = findViewById(R.id.shareRecyclerView) as RecyclerView
        multiStateView = findViewById(R.id.shareMultiStateView) as MultiStateView
        bookText = findViewById(R.id.bookText) as TextView
        // Clearing the compound drawables and centering the text turns the title into a plain
        // label.
        bookText.setCompoundDrawables(null, null, null, null)
        bookText.gravity = Gravity.CENTER
        initRecyclerView(recyclerView)

    }

    protected open fun initRecyclerView(recyclerView: RecyclerView) {

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
                ItemDecorationLinearColor(
                        1, resources.getColor(R.color.divider_gray)))
    }

    fun setBookText(bookName: String) {

        bookText.text = bookName
    }

    protected open fun updateEmptyViewState() {

        // A count of zero shows the no-chapters message; any positive count hides the overlay,
        // which renderRequestChapterListResult has already hidden before this runs.
        if (chapterAdapter.itemCount <= 0)
            multiStateView.showMultiStateText("无相关章节信息。")
        else
            multiStateView.hideMultiState()
    }


    /**
     * This returns this so calls can be chained, and it wires the same adapter into both the field
     * and the RecyclerView.
     */
    fun setAdapter(adapter: ChapterAdapter): ChapterListView {
        chapterAdapter = adapter
        recyclerView.adapter = adapter
        return this
    }

    override fun showMultiStateLoading() = multiStateView.showMultiStateLoading()

    override fun hideMultiStateLoading() = multiStateView.hideMultiStateLoading()

    override fun showMultiStateText(text: String) = multiStateView.showMultiStateText(text)

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?)
            = multiStateView.showMultiStateText(text, onClick)

    override fun hideMultiState() = multiStateView.hideMultiState()

    override fun renderRequestChapterListProcess() {

        multiStateView.showMultiStateLoading()
    }

    override fun renderRequestChapterListError(e: Throwable?) {

        // The text ends with a prompt to tap and reload, but this overload attaches no click
        // handler, so tapping does nothing unless the code changes.
        multiStateView.showMultiStateText(
                "请求章节数据失败：${e?.let { getFriendlyMessage(it) }}\n点击重新加载")
    }

    override fun renderRequestChapterListResult(result: List<ChapterNodeVM>?) {

        // The overlay is hidden first so that updateEmptyViewState, reached through
        // setAdapterDataList, can still bring back the empty message.
        multiStateView.hideMultiState()
        setAdapterDataList(result)
    }

    protected open fun setAdapterDataList(result: List<ChapterNodeVM>?) {

        chapterAdapter.replaceAll(result)

        updateEmptyViewState()
    }

}
