/*
 * A selectable question list whose source is fixed by the fragment arguments: a chapter filter, a
 * knowledge filter or a search. The presenter fetches pages and reports back through the
 * SwsQuestionListView methods. A refresh replaces the adapter's items and loading more appends
 * them. Before either, each new item's check is set from the host's current selection. Check
 * changes and clicks go to the host through two optional interfaces.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import halo.common.util.orDefault
import ucux.frame.TryUI
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.RefreshWithEmptyFragment
import ucux.mdl.belmerex.ui.questionlib.adapter.QuestionInfoAdapter
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

/**
 * 选择题列表：按章节、知识点或关键字筛选的题目，可多选
 */
open class SwsQuestionListSelectFragment : RefreshWithEmptyFragment(), SwsQuestionListView {

    /**
     * Each builder writes extra_type and, for the two filters, writes the IDs under extra_data;
     * onCreate reads the same keys.
     */
    companion object {
        const val FILTER_CHAPTER = 1
        const val FILTER_KNOWLEDGE = 2
        const val FILTER_SEARCH = 3

        @JvmStatic
        fun newChapterFilterArgs(chapterIDs: LongArray): Bundle = Bundle().apply {
            putInt("extra_type", FILTER_CHAPTER)
            putLongArray("extra_data", chapterIDs)
        }

        @JvmStatic
        fun newKnowledgeFilterArgs(knowledgeIDs: LongArray): Bundle = Bundle().apply {
            putInt("extra_type", FILTER_KNOWLEDGE)
            putLongArray("extra_data", knowledgeIDs)
        }

        @JvmStatic
        fun newSearchFilterArgs(): Bundle = Bundle().apply {
            putInt("extra_type", FILTER_SEARCH)
        }
    }

    protected var mFilterType: Int = 0

    val presenter: SwsQuestionListPresenter by lazy { SwsQuestionListPresenter(this) }

    private var mSelectInteraction: SwsQuestionSelectChangedInteraction? = null
    private var mClickInteraction: SwsQuestionItemClickInteraction? = null

    val mAdapter: QuestionInfoAdapter by lazy {
        // Built on first use with the fragment's context. Its select callback reaches the host
        // only while attached, because onDetach clears the interface.
        QuestionInfoAdapter(context!!, ::onItemClick) { mSelectInteraction?.onQuestionSelectChanged(it) }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host may implement either interface, both or neither; a missing one turns its events
        // into no-ops.
        mSelectInteraction = context as? SwsQuestionSelectChangedInteraction
        mClickInteraction = context as? SwsQuestionItemClickInteraction
    }

    override fun onDetach() {
        super.onDetach()
        mSelectInteraction = null
        mClickInteraction = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFilterType = arguments?.getInt("extra_type").orDefault()
        val ids = arguments?.getLongArray("extra_data")
        // For FILTER_SEARCH or any other value, no IDs are passed and the presenter keeps its own
        // filter state.
        when (mFilterType) {
            FILTER_CHAPTER -> presenter.chapterIDs = ids
            FILTER_KNOWLEDGE -> presenter.knowledgeIDs = ids
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        emptyTextView?.text = "没有相关题目"
    }

    override fun initRefreshLayout(refreshLayout: RefreshLayout) {
        initRefreshAndLoadMore({ addSubscription(presenter.refresh()) }, { addSubscription(presenter.loadMore()) })
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first refresh starts only once the view exists, because results go to the adapter
        // and the empty view. Subclasses can override loadInitDataList to change the first load.
        loadInitDataList()
    }

    /**
     * 初次进入时加载列表
     */
    protected open fun loadInitDataList() {
        startRefresh()
    }

    private fun onItemClick(v: View) {
        TryUI {
            val item = mAdapter.getItem(recyclerView.getChildAdapterPosition(v))
            mClickInteraction?.onQuestionItemClick(item)
        }
    }

    /**
     * Items the host already holds stay checked across refresh and paging.
     */
    private fun updateNewDataSelect(data: List<QuestionVM>?) {
        val selected = mSelectInteraction?.getQuestionSelectedList()
        // Membership uses QuestionVM equality, and every item is unchecked when the host has no
        // selection. For example, if the host holds A and B and a page brings B and C, only B is
        // checked.
        data?.forEach { item -> item.isSelect = selected?.contains(item).orDefault() }
    }

    private fun updateEmptyViewState() {
        // Judged on the adapter's total, so an empty page appended to a filled list keeps the
        // empty text hidden.
        emptyTextView?.visibility = if (mAdapter.itemCount > 0) View.GONE else View.VISIBLE
    }

    override fun requestRefreshQuestionListLoading() {
    }

    override fun requestRefreshQuestionListResult(data: List<QuestionVM>?) {
        updateNewDataSelect(data)
        // Checks are set on the new data before it reaches the adapter, so rows bind with the
        // right state straight away.
        mAdapter.replaceAll(data)
        updateEmptyViewState()
    }

    override fun requestRefreshQuestionListError(e: Throwable?) {
        AppUtil.showExceptionMsg(context, e)
    }

    override fun requestLoadMoreQuestionListLoading() {
    }

    override fun requestLoadMoreQuestionListResult(data: List<QuestionVM>?) {
        updateNewDataSelect(data)
        mAdapter.addAll(data)
        updateEmptyViewState()
    }

    override fun requestLoadMoreQuestionListError(e: Throwable?) {
        AppUtil.showExceptionMsg(context, e)
    }
}
