/*
 * A view that loads either the default textbook's chapters for the host's grade and subject, or
 * the chapters of an already chosen book, and shows failures as tap-to-retry text.
 * setBookChapterUnionContentInteraction and setAdapter must be called before startRequestData.
 * Grade and subject are read live from the interaction, and the last requested pair lets
 * onHiddenChanged reload only after they change.
 */
package ucux.mdl.belmerex.ui.share.chapter.union.view

import android.content.Context
import android.util.AttributeSet

import halo.common.util.orDefault

import ucux.core.getFriendlyMessage
import ucux.mdl.belmerex.viewmodel.common.TextBook

open class BookChapterUnionPresenterView : BookChapterUnionView {

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : super(context)

    protected open val mPresenter: BookChapterUnionContentPresenter by lazy { BookChapterUnionContentPresenter(this) }
    private var mInteraction: BookChapterUnionContentInteraction? = null
    // -3 marks that no default request has been made yet
    protected var mLastRequestGradeId = -3L
    protected var mLastRequestSubjectId = -3L

    fun setBookChapterUnionContentInteraction(interaction: BookChapterUnionContentInteraction?) : BookChapterUnionView {
        mInteraction = interaction
        return this
    }

    protected val gradeId: Long
        get() {
            return mInteraction?.getUnionGradeId().orDefault()
        }

    protected val subjectId: Long
        get() {
            return mInteraction?.getUnionSubjectId().orDefault()
        }

    fun onHiddenChanged(hidden: Boolean) {
        // Any exception, including startRequestData's precondition errors, is dropped here, so a
        // view that is not ready skips the reload.
        try {
            if (!hidden) {
                // Example: the last request used grade 7 and subject 2, and the host now reports
                // grade 8, so the list is cleared and reloaded; an unchanged pair does nothing.
                if (mLastRequestGradeId != gradeId || mLastRequestSubjectId != subjectId) {
                    renderRequestBookAndChapterResult(null)
                    startRequestData()
                }
            }
        } catch (e: Throwable) {

        }
    }

    fun startRequestData() {
        if (mInteraction == null) {
            throw IllegalArgumentException("Please call the ${this::setBookChapterUnionContentInteraction} method first.")
        }
        if (!isAdapterInit) {
            throw IllegalArgumentException("Please call the ${this::setAdapter} method first.")
        }

        // A bookId of zero or less means no book is chosen, so the default book for the current
        // pair is requested and that pair is recorded. Otherwise only that book's chapters are
        // fetched.
        if (bookId <= 0L) {
            mLastRequestGradeId = gradeId
            mLastRequestSubjectId = subjectId
            mPresenter.getDefaultTextBookUnionChapters(subjectId, gradeId)
        } else {
            mPresenter.getChapterList(bookId)
        }
    }

    override fun initView() {
        super.initView()
        bookText.setOnClickListener {
            mInteraction?.showTextBookListInteraction()
        }
    }

    open fun onTextBookSelectResult(data: TextBook) {
        // Picking the same book again does nothing; a new book clears the list before its chapters
        // are fetched.
        if (bookId != data.TextBookID){
            setBookData(data.TextBookID, data.TextBookName)
            setAdapterDataList(null)
            startRequestData()
        }
    }

    /**
     * Retry goes back through startRequestData, so it makes the same choice between default and
     * book using the values current at tap time.
     */
    override fun renderRequestBookAndChapterError(e: Throwable?) {
        multiStateView.showMultiStateText("请求教材和章节数据失败：${e?.getFriendlyMessage()}\n点击重新加载") {
            startRequestData()
        }
    }

    override fun renderRequestChapterListError(e: Throwable?) {
        multiStateView.showMultiStateText("请求章节数据失败：${e?.getFriendlyMessage()}\n点击重新加载") {
            startRequestData()
        }
    }

}
