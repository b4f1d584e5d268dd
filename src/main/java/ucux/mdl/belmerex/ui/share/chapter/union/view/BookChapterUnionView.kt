/*
 * Hosts a textbook's chapter list together with a multi-state overlay for loading, error and empty
 * messages, and renders the results of book-and-chapter or chapter-only requests. The constructor
 * inflates the layout, looks up the child views and sets up the list, so a subclass overriding
 * initView runs before its own fields are initialised. Callers must call setAdapter before any
 * result arrives, because each result is passed through the adapter and then decides between
 * hiding the overlay and showing an empty message.
 */
package ucux.mdl.belmerex.ui.share.chapter.union.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.orDefault
import ucux.core.getFriendlyMessage
import ucux.mdl.common.widget.MultiStateInteraction
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.chapter.share.BookChapterData
import ucux.mdl.belmerex.ui.share.chapter.share.ChapterAdapter
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM

open class BookChapterUnionView : RelativeLayout, MultiStateInteraction, BookChapterUnionContentView {

    lateinit var realContentView: View
        private set

    lateinit var recyclerView: RecyclerView
        private set

    lateinit var multiStateView: MultiStateView
        private set

    lateinit var bookText: TextView
        private set
    /**
     * Stays 0 until setBookData runs; any value of 0 or below counts as no book selected in the
     * empty-state checks.
     */
    var bookId: Long = 0
        private set

    /**
     * Result rendering reads this directly, so a result delivered before setAdapter throws;
     * subclasses can test isAdapterInit first.
     */
    protected lateinit var chapterAdapter: ChapterAdapter

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        // Inflated without attaching so it can be added as a single child on the next line; a null
        // context fails here on the non-null assertion.
        realContentView = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.sws_layout_chapter_union_view, this, false)
        addView(realContentView)

        // Must follow addView, since initView finds its views among the children of this layout.
        initView()
    }

    protected open fun initView() {
        recyclerView = findViewById(R.id.shareRecyclerView) as RecyclerView
        multiStateView = findViewById(R.id.shareMultiStateView) as MultiStateView
        bookText = findViewById(R.id.bookText) as TextView

        initRecyclerView(recyclerView)
    }

    protected open fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(
                1, resources.getColor(R.color.divider_gray)))
    }

    protected open fun updateEmptyViewState() {
        // Example: a book with id 5 but zero chapters still shows the empty text, as does a
        // non-empty list with bookId 0.
        if (chapterAdapter.itemCount > 0 && bookId > 0) {
            multiStateView.hideMultiState()
        } else {
            showEmptyText()
        }
    }

    protected open fun showEmptyText() {
        // The book check comes first, so with no book the no-chapters message is never shown.
        when {
            bookId <= 0 -> multiStateView.showMultiStateText("请先选择教材。")
            else -> multiStateView.showMultiStateText("无相关章节信息。")
        }
    }

    fun setAdapter(adapter: ChapterAdapter): BookChapterUnionView {
        chapterAdapter = adapter
        recyclerView.adapter = adapter
        return this
    }

    protected val isAdapterInit: Boolean
        get() = ::chapterAdapter.isInitialized

    override fun showMultiStateLoading() = multiStateView.showMultiStateLoading()

    override fun hideMultiStateLoading() = multiStateView.hideMultiStateLoading()

    override fun showMultiStateText(text: String) = multiStateView.showMultiStateText(text)

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) = multiStateView.showMultiStateText(text, onClick)

    override fun hideMultiState() = multiStateView.hideMultiState()

    override fun renderRequestBookAndChapterProcess() = multiStateView.showMultiStateLoading()

    override fun renderRequestBookAndChapterError(e: Throwable?) {
        multiStateView.showMultiStateText("请求教材和章节数据失败：${e?.getFriendlyMessage()}\n点击重新加载")
    }

    override fun renderRequestBookAndChapterResult(data: BookChapterData?) {
        multiStateView.hideMultiState()
        // A null result clears the book name to an empty string and passes a null list on to the
        // adapter.
        setBookData(data?.TextBookID.orDefault(), data?.TextBookName ?: "")
        setAdapterDataList(data?.wrapperChapterList)
    }

    override fun renderRequestChapterListProcess() = multiStateView.showMultiStateLoading()

    override fun renderRequestChapterListError(e: Throwable?) {
        multiStateView.showMultiStateText("请求章节数据失败：${e?.getFriendlyMessage()}\n点击重新加载")
    }

    override fun renderRequestChapterListResult(result: List<ChapterNodeVM>?) {
        multiStateView.hideMultiState()
        setAdapterDataList(result)
    }

    protected open fun setAdapterDataList(result: List<ChapterNodeVM>?) {
        chapterAdapter.replaceAll(result)
        // Runs after replaceAll because the empty check reads the adapter's new item count.
        updateEmptyViewState()
    }

    protected open fun setBookData(bookId: Long, bookName: String) {
        // The chapter-and-book result sets this before the list is replaced, so the empty check
        // sees the new id.
        this.bookId = bookId
        bookText.text = bookName
    }

}
