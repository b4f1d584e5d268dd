/*
 * Searchable version of the question selection list. It inflates a search-bar layout, connects
 * SearchBarHelper to this fragment, and reloads the list through the inherited presenter when a
 * new keyword is submitted. With filter type 3, no list is loaded at first; loading waits until a
 * non-empty keyword is submitted.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.share.search.SearchBarHelper
import ucux.mdl.belmerex.ui.share.search.SearchBarInteraction

/**
 * 选择题列表(搜索版)
 */
class SwsQuestionListSelectSearchFragment : SwsQuestionListSelectFragment(), SearchBarInteraction {
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_search, container, false)
    }
    /**
     * Set only in initViews, so search-bar callbacks must not arrive before views are initialised.
     */
    private lateinit var mSearchBarHelper: SearchBarHelper
    override fun initViews(view: View) {
        super.initViews(view)
        // Created after super.initViews, on the view inflated from the search layout.
        mSearchBarHelper = SearchBarHelper(view, this)
        //使显示为'确定'
        mSearchBarHelper.mCancelAction.text = "确定"
    }

    override fun loadInitDataList() {
        //如果为知识点筛选时，则不初始化加载列表数据
        if (mFilterType != 3) super.loadInitDataList()
    }

    /**
     * The cancel action submits whatever is in the edit text, exactly like a search.
     */
    override fun onSearchBarCancelClick() = onSearchBarSearchClick(mSearchBarHelper.mEditText.text.toString())

    override fun onSearchBarSearchClick(content: String) {

        // Only filter type 3 rejects an empty keyword. Other types accept it, so changing "abc" to
        // "" clears the keyword and refreshes.
        if (mFilterType == 3 && content.isEmpty()) {
            activity?.let { Toast.makeText(it, "请输入搜索的内容。", Toast.LENGTH_SHORT).show() }
            return
        }

        // Submitting the same keyword again is ignored. For example, "abc" submitted twice
        // refreshes only once.
        if (presenter.keyword != content) {
            presenter.keyword = content
            startRefresh(0)
        }
    }

    companion object {

        @JvmStatic
        fun newInstanceForChapterFilter(chapterIDs: LongArray): SwsQuestionListSelectSearchFragment =
                newInstance(newChapterFilterArgs(chapterIDs))

        @JvmStatic
        fun newInstanceForKnowledgeFilter(knowledgeIDs: LongArray): SwsQuestionListSelectSearchFragment =
                newInstance(newKnowledgeFilterArgs(knowledgeIDs))

        /**
         * The shared factory behind both filter-specific builders. The bundle becomes the
         * fragment's arguments.
         */
        fun newInstance(bundle: Bundle): SwsQuestionListSelectSearchFragment = SwsQuestionListSelectSearchFragment().apply {
            arguments = bundle
        }
    }
}
