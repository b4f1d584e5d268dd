/*
 * Runs four dropdown filter popups for a material list: knowledge, material type, chapter and more
 * options. Each view and popup is built lazily on first show. The last selection is kept here and
 * pushed back into the view on every reopen. A result from a view is forwarded to the outer
 * interaction, stored, and then its popup is dismissed. Every popup shares this object as dismiss
 * listener, so the outer side hears each close through onFilterPopupDismiss.
 */
package ucux.mdl.belmerex.ui.material.filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.PopupWindow

import ucux.entity.sws.common.Knowledge
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.material.filter.chapter.ChapterFilterInteraction
import ucux.mdl.belmerex.ui.material.filter.chapter.ChapterFilterView
import ucux.mdl.belmerex.ui.material.filter.knowledge.KnowledgeFilterView
import ucux.mdl.belmerex.ui.material.filter.knowledge.KnowledgeFilterViewHelper
import ucux.mdl.belmerex.ui.material.filter.knowledge.KnowledgeFilterViewInteraction
import ucux.mdl.belmerex.ui.material.filter.more.MoreFilterInteraction
import ucux.mdl.belmerex.ui.material.filter.more.MoreFilterView
import ucux.mdl.belmerex.ui.material.filter.type.MaterialTypeFilterInteraction
import ucux.mdl.belmerex.ui.material.filter.type.MaterialTypeFilterView
import ucux.mdl.belmerex.ui.widget.createFilterPopup
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM
import ucux.mdl.belmerex.viewmodel.common.MaterialTypeVM

class SwsMaterialListFilterHelper(
        val ctx: Context,
        var subjectId: Long,
        var gradeId: Long,
        val interaction: SwsMaterialFilterInteraction) : ChapterFilterInteraction, MaterialTypeFilterInteraction, MoreFilterInteraction, KnowledgeFilterViewInteraction, PopupWindow.OnDismissListener {

    //知识点
    private val knowledgeHelper by lazy {
        // The helper receives this object as its callback, so retry, empty-content and selection
        // events come back to the overrides below.
        KnowledgeFilterViewHelper(KnowledgeFilterView(ctx), this)
    }

    private var mSelectKnowledgeList: List<Knowledge>? = null

    private val knowledgePopup by lazy {
        createFilterPopup(knowledgeHelper.view).apply {
            setOnDismissListener(this@SwsMaterialListFilterHelper)
        }
    }

    //材料类型
    private val materialTypeView by lazy {
        MaterialTypeFilterView(ctx).apply {
            setMaterialTypeFilterInteraction(this@SwsMaterialListFilterHelper)
            // The request runs only once, when the view is first built, using the selection stored
            // at that moment; later opens only reapply the selection.
            startRequest(mSelectMaterialTypeList)
        }
    }

    private var mSelectMaterialTypeList: List<MaterialTypeVM>? = null

    //加上遮罩
    private val materialTypeContentView by lazy {
        val contentView = FrameLayout(ctx)
        contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentView.setBackgroundResource(R.color.transculent_black)

        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        contentView.addView(materialTypeView, lp)
        // Tapping the dimmed backdrop outside the content closes the popup, and any throwable from
        // dismiss is swallowed.
        contentView.setOnClickListener {
            try {
                materialTypePopup.dismiss()
            }catch (t: Throwable){
            }
        }
        contentView
    }

    private val materialTypePopup: PopupWindow by lazy {
        // The height is read when this lazy value first runs, so showMaterialTypeFilter must set
        // mMaterialTypeViewHeight before it first touches the popup; otherwise the popup would be
        // created with height 0.
        val popup = createFilterPopup(materialTypeContentView, height = mMaterialTypeViewHeight)
        popup.setOnDismissListener(this)
        popup
    }

    /**
     * Stays 0 until the first showMaterialTypeFilter measures the space below the anchor.
     */
    private var mMaterialTypeViewHeight = 0

    private var isMaterialTypeContentViewHeightInit = false

    //是否指定初始化chapter popup
    private var isChapterPopupInit: Boolean = false

    //更多筛选
    private val moreFilterView by lazy {
        MoreFilterView(ctx).apply {
            setMoreFilterInteraction(this@SwsMaterialListFilterHelper)
        }
    }

    private val moreFilterContentView by lazy {
        FrameLayout(ctx).apply {
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundResource(R.color.transculent_black)

            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addView(moreFilterView, lp)

            setOnClickListener {
                try {
                    moreFilterPopup.dismiss()
                } catch (t: Throwable) {

                }
            }
        }
    }

    //更多筛选
    private val moreFilterPopup: PopupWindow by lazy {
        val popup = createFilterPopup(moreFilterContentView, height = mMoreContentViewHeight)
        popup.setOnDismissListener(this)
        popup
    }

    /**
     * These defaults are what MoreFilterView is shown as the previous choice until the first
     * onMoreFilterResult replaces them.
     */
    private var mMaterialSource: Int = 1
    private var mSortByType: Int = 1
    private var mIsAsc: Boolean = false

    private var mMoreContentViewHeight = 0
    private var isMoreContentViewHeightInit = false

    override fun onDismiss() {
        //弹窗消失时通知给外部
        interaction.onFilterPopupDismiss()
    }

    /**
     * The flag check avoids building the chapter view just to pass on a visibility change.
     */
    fun onHiddenChanged(hidden: Boolean) {
        if (isChapterPopupInit) {
            chapterView.onHiddenChanged(hidden)
        }
    }

    private var mSelectChapterList: List<ChapterNodeVM>? = null

    //作用同lazy，加状态

    //章节
    private val chapterView by lazy {
        ChapterFilterView(ctx).apply {
            setChapterFilterInteraction(this@SwsMaterialListFilterHelper)
            // Set inside the lazy initializer, so the flag turns true exactly when the view
            // exists.
            isChapterPopupInit = true
        }
    }

    private val chapterPopup by lazy {
        createFilterPopup(chapterView).apply {
            setOnDismissListener(this@SwsMaterialListFilterHelper)
        }
    }


    fun showChapterFilter(anchor: View) {
        chapterView.setSelectChapterDataList(mSelectChapterList)

        chapterView.onHiddenChanged(false)
        chapterPopup.update()
        chapterPopup.showAsDropDown(anchor, 0, 0)
    }

    /**
     * The outer side gets the selection first; dismiss then fires onDismiss, so it hears the
     * select before the popup-dismiss call.
     */
    override fun onChapterFilterResult(data: List<ChapterNodeVM>?) {
        interaction.onChapterFilterSelect(data)
        mSelectChapterList = data
        chapterPopup.dismiss()
    }

    fun showKnowledgeTypeFilter(anchor: View) {
        // The request repeats on every open with the current subjectId and gradeId, which are
        // mutable and may have changed since the last open.
        knowledgeHelper.startRequest(subjectId, gradeId, mSelectKnowledgeList)
        knowledgePopup.update()
        knowledgePopup.showAsDropDown(anchor)
    }

    override fun onRetryForRequestError() {
        // A retry goes through the helper's click handler with no view.
        knowledgeHelper.onClick(null)
    }

    /**
     * Tapping empty content closes the popup and leaves the stored selection unchanged.
     */
    override fun onClickForEmptyContent() {
        knowledgePopup.dismiss()
    }

    override fun onKnowledgeDataSelected(list: List<Knowledge>?) {
        interaction.onKnowledgeFilterSelect(list)
        mSelectKnowledgeList = list
        knowledgePopup.dismiss()
    }

    fun showMaterialTypeFilter(anchor: View) {
        materialTypeView.setSelectMaterialTypeList(mSelectMaterialTypeList)
        if (!isMaterialTypeContentViewHeightInit) {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            // Fills from the anchor's bottom edge to the screen bottom. For example, a screen
            // height of 1920, an anchor top of 300 and an anchor height of 120 give 1500 px. It is
            // measured only on the first open.
            mMaterialTypeViewHeight = ctx.resources.displayMetrics.heightPixels - location[1] - anchor.height
            isMaterialTypeContentViewHeightInit = true
        }

        materialTypePopup.update()
        materialTypePopup.showAsDropDown(anchor, 0, 0)
    }

    override fun onMaterialTypeFilterResult(data: List<MaterialTypeVM>?) {
        interaction.onMaterialTypeFilterSelect(data)
        mSelectMaterialTypeList = data
        materialTypePopup.dismiss()
    }

    /**
     * These return the helper's current subject and grade ids, so the filter views use values
     * updated after construction.
     */
    override fun getUnionSubjectId(): Long {
        return subjectId
    }

    override fun getUnionGradeId(): Long {
        return gradeId
    }

    fun showMoreFilter(anchor: View) {
        moreFilterView.setPreviousSelectValues(mMaterialSource, mSortByType, mIsAsc)
        if (!isMoreContentViewHeightInit) {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            // This uses the same measurement as the material type popup and also runs once. It
            // must happen before moreFilterPopup is first created, because that creation reads
            // this height.
            mMoreContentViewHeight = ctx.resources.displayMetrics.heightPixels - location[1] - anchor.height
            isMoreContentViewHeightInit = true
        }
        moreFilterPopup.update()
        moreFilterPopup.showAsDropDown(anchor, 0, 0)
    }

    override fun onMoreFilterResult(sourceType: Int, sortByType: Int, isAsc: Boolean) {
        // The values are stored before forwarding, so the next showMoreFilter restores this choice
        // even if the outer side changes nothing.
        mMaterialSource = sourceType
        mSortByType = sortByType
        mIsAsc = isAsc
        interaction.onMoreFilterResult(sourceType, sortByType, isAsc)

        moreFilterPopup.dismiss()
    }
}
