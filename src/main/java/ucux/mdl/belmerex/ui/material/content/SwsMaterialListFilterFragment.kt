/*
 * Puts a row of filter tabs (chapter, knowledge, material type and more) above the material list
 * from SwsMaterialListFragment. A tab click marks that tab selected and asks
 * SwsMaterialListFilterHelper to show a popup anchored to the divider view. The helper reports the
 * user's choices back through the SwsMaterialFilterInteraction callbacks. Those callbacks store
 * the chosen values on the presenter and refresh only when the values changed. Dismissing a popup
 * clears the selected state of all tabs, and subject or grade changes are copied into the helper.
 */
package ucux.mdl.belmerex.ui.material.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.util.contentEquals

import ucux.core.app.CoreApp
import ucux.entity.sws.common.Knowledge
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.material.filter.SwsMaterialFilterInteraction
import ucux.mdl.belmerex.ui.material.filter.SwsMaterialListFilterHelper
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM
import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM

open class SwsMaterialListFilterFragment : SwsMaterialListFragment(), View.OnClickListener, SwsMaterialFilterInteraction {


    companion object {
        /**
         * Builds the fragment with the same arguments as the plain list, so only the layout and
         * filter behaviour differ.
         */
        fun newFilterInstance(subjectId: Long, gradeId: Long, isMultiSelect: Boolean) = SwsMaterialListFilterFragment().apply {
            arguments = SwsMaterialListFragment.newArguments(subjectId, gradeId, isMultiSelect)
        }
    }

    private lateinit var tabGroup: ViewGroup
    private lateinit var tabDividerView: View

    /**
     * Created on first use, which must happen while the fragment has a context or context!!
     * throws. It captures subject and grade at that moment, so updateSceneData keeps its copies
     * current.
     */
    private val mFilterHelper: SwsMaterialListFilterHelper by lazy { SwsMaterialListFilterHelper(context!!, mSubjectId, mGradeId, this@SwsMaterialListFilterFragment) }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_material_filter_tab_list, container, false)
    }

    /**
     * super runs first so the base list views are set up before the tab views are wired.
     */
    override fun initViews(view: View) {
        super.initViews(view)
        view.apply {
            findViewById<View>(R.id.filterChapter).setOnClickListener(this@SwsMaterialListFilterFragment)
            findViewById<View>(R.id.filterKnwl).setOnClickListener(this@SwsMaterialListFilterFragment)
            findViewById<View>(R.id.filterType).setOnClickListener(this@SwsMaterialListFilterFragment)

            findViewById<View>(R.id.filterMore).setOnClickListener(this@SwsMaterialListFilterFragment)

            tabDividerView = findViewById(R.id.tabDividerView)
            tabGroup = findViewById(R.id.filterTab) as ViewGroup
        }

    }

    /**
     * Returns quietly when the fragment is detached. Any exception raised while opening a popup is
     * shown as an alert instead of crashing.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            val ctx = context ?: return
            try {
                when (v.id) {
                    R.id.filterChapter -> onFilterChapterClick(v)
                    R.id.filterKnwl -> onFilterKnwlClick(v)
                    R.id.filterType -> onFilterTypeClick(v)
                    R.id.filterMore -> onFilterTypeMoreClick(v)
                }
            } catch (ex: Exception) {
                CoreApp.instance().funcDelegate.alertException(ctx, ex)
            }

        }
    }

    /**
     * Deselects every direct child of the tab group, because the helper does not say which tab
     * opened the popup.
     */
    override fun onFilterPopupDismiss() {
        val tabCount = tabGroup.childCount
        for (i in 0 until tabCount) {
            tabGroup.getChildAt(i).setSelected(false)
        }
    }

    private fun onFilterTypeMoreClick(v: View) {
        // The tab stays selected until onFilterPopupDismiss clears it.
        v.setSelected(true)
        mFilterHelper.showMoreFilter(tabDividerView)
    }

    private fun onFilterTypeClick(v: View) {
        v.setSelected(true)
        mFilterHelper.showMaterialTypeFilter(tabDividerView)
    }

    private fun onFilterKnwlClick(v: View) {
        v.setSelected(true)
        mFilterHelper.showKnowledgeTypeFilter(tabDividerView)
    }

    private fun onFilterChapterClick(v: View) {
        v.setSelected(true)
        mFilterHelper.showChapterFilter(tabDividerView)
    }

    /**
     * The base class updates the list first, then the helper gets the same IDs so later popups
     * load options for the new subject and grade.
     */
    override fun updateSceneData(subjectId: Long, gradeId: Long, refresh: Boolean) {
        super.updateSceneData(subjectId, gradeId, refresh)
        mFilterHelper.subjectId = subjectId
        mFilterHelper.gradeId = gradeId
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwarded so the helper can react when the fragment is hidden or shown.
        mFilterHelper.onHiddenChanged(hidden)
    }

    /**
     * A null selection maps to null IDs. If the IDs match the presenter's current chapterIDs by
     * contentEquals, for example [3, 5] against [3, 5], it returns without refreshing.
     */
    override fun onChapterFilterSelect(data: List<ChapterNodeVM>?) {
        val filterValue = data?.map { it.data.ChapterID }
        if (filterValue.contentEquals(mPresenter.chapterIDs)) {
            return
        }
        mPresenter.chapterIDs = filterValue
        startRefresh()
    }


    /**
     * Same as the chapter filter, applied to knowledge IDs.
     */
    override fun onKnowledgeFilterSelect(data: List<Knowledge>?) {
        val filterValue = data?.map { it.KnowledgeID }
        if (filterValue.contentEquals(mPresenter.knowledgeIDs)) {
            return
        }
        mPresenter.knowledgeIDs = filterValue
        startRefresh()
    }

    /**
     * Same as the chapter filter, applied to material type IDs stored as resTypes.
     */
    override fun onMaterialTypeFilterSelect(data: List<MaterialTypeVM>?) {
        val filterValue = data?.map { it.MatrTypeID }
        if (filterValue.contentEquals(mPresenter.resTypes)) {
            return
        }
        mPresenter.resTypes = filterValue
        startRefresh()
    }

    override fun onMoreFilterResult(sourceType: Int, sortByType: Int, isAsc: Boolean) {
        // Skips the refresh only when all three options equal the current ones. If any one
        // differs, all three are written and the list refreshes.
        if (mPresenter.sourceType == sourceType && mPresenter.sortBy == sortByType && mPresenter.isAsc == isAsc) {
            return
        }
        mPresenter.sourceType = sourceType
        mPresenter.sortBy = sortByType
        mPresenter.isAsc = isAsc
        startRefresh()
    }


}
