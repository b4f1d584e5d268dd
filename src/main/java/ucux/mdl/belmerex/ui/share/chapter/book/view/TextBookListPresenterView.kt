/*
 * Adds data loading to the text book list: a pull-to-refresh callback reads the grade and subject
 * IDs from the host interaction, records them and asks the presenter for books. The presenter
 * answers through the TextBookView methods, which fill the adapter, end the refresh and pass
 * errors back to the host. setTextBookListInteraction and setAdapter must be called before
 * startRequest. onHiddenChanged reloads when the host's IDs have moved since the last request.
 */
package ucux.mdl.belmerex.ui.share.chapter.book.view

import android.content.Context
import android.util.AttributeSet

import halo.common.util.orDefault

import ucux.mdl.belmerex.viewmodel.common.TextBook

class TextBookListPresenterView : TextBookListView, TextBookView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mInteraction: TextBookListInteraction? = null
    private val mPresenter: TextBookPresenter by lazy { TextBookPresenter(this) }

    /**
     * Records the IDs last sent to the presenter. It stays -3 until the first refresh runs, and
     * onHiddenChanged compares against it.
     */
    private var mLastRequestSubjectId = -3L
    private var mLastRequestGradeId = -3L

    protected val gradeId: Long
        get() = mInteraction?.getUnionGradeId().orDefault(-3L)

    protected val subjectId: Long
        get() = mInteraction?.getUnionSubjectId().orDefault(-3L)

    override fun initViews() {
        super.initViews()

        // This runs from the base constructor, before this class's property initializers, so it
        // only registers a callback. The fields are read later, when a refresh fires.
        mRefreshMgr.initOnlyRefresh {
            mLastRequestSubjectId = subjectId
            mLastRequestGradeId = gradeId
            mPresenter.getTextBookList(mLastRequestSubjectId, mLastRequestGradeId)
        }
    }

    fun setTextBookListInteraction(interaction: TextBookListInteraction?): TextBookListPresenterView {
        this.mInteraction = interaction
        return this
    }

    override fun renderRequestTextBookListResult(dataList: MutableList<out TextBook>?) {
        adapter.replaceAll(dataList)
        updateEmptyViewState()
    }

    override fun renderRequestTextBookListFinish(success: Boolean) {
        mRefreshMgr.finishRefresh(success)
    }

    override fun renderRequestTextBookListError(e: Throwable?) {
        mInteraction?.renderRequestTextBookListError(e)
    }

    fun onHiddenChanged(hidden: Boolean) {

        try {
            // When the view becomes visible, it clears and reloads if the grade differs from the
            // last request, or if the grade matches but the subject differs. Otherwise the list is
            // kept.
            if (!hidden) {

                if (mLastRequestGradeId == mInteraction?.getUnionGradeId().orDefault()) {

                    val newSubjectId = mInteraction?.getUnionSubjectId().orDefault()
                    if (mLastRequestSubjectId != newSubjectId) {

                        adapter.clear()
                        refreshLayout.autoRefresh(1)
                    }

                } else {

                    adapter.clear()
                    refreshLayout.autoRefresh(1)
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    fun startRequest() {
        if (mInteraction == null) {
            throw IllegalArgumentException("Please call the ${this::setTextBookListInteraction} method first.")
        }

        if (!isAdapterInit()) {
            throw IllegalArgumentException("Please call the ${this::setAdapter} method first.")
        }
        mRefreshMgr.startRefresh(0)
    }
}
